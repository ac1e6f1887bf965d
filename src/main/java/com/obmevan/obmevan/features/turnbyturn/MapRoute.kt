/*
 * Holds one route line's id, draw order, thickness, colour and optional outline, exchanged as
 * JSON.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MapRoute(
    val id: Int,
    val order: Int,
    val thickness: Double,
    val color: String,
    val outlineWidth: Double?,
    val outlineColor: String?
) : Codable
