/*
 * Holds two float velocities, X and Y, read and written as JSON through Moshi.
 */
package com.cybevex.template

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FlingEventProps(
    val velocityX: Float,
    val velocityY: Float
): Codable
