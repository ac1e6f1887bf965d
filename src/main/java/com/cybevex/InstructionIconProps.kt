/*
 * Describes an icon's optional text, color, sizing and nested image and exit-sign settings; only
 * iconImage lacks a default, fontSize defaults to 12 and textColor to white.
 */
package com.cybevex

import android.graphics.Color
import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InstructionIconProps(
    val iconImage: CarIconProps?,
    val fontSize: Float? = 12f,
    val textColor: Int? = Color.WHITE,
    val iconText: String? = null,
    val isExitSign: Boolean? = null,
    val size: Size? = null,
    val fontFamily: String? = null,
    val exitSignAttributes: ExitSignAttributes? = null,
    val textPaddingTop: Float? = null,
    val textSpacing: Float? = null,
) : Codable
