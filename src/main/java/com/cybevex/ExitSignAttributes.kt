/*
 * Holds six float measurements, each defaulting to zero, so Moshi's generated adapter can build it
 * when JSON omits any of them.
 */
package com.cybevex

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExitSignAttributes(
    val contentSpacing: Float = 0f,
    val borderRadius: Float = 0f,
    val verticalPadding: Float = 0f,
    val horizontalPadding: Float = 0f,
    val borderWidth: Float = 0f,
    val arrowIconPaddingMultiplier: Float = 0f
)
