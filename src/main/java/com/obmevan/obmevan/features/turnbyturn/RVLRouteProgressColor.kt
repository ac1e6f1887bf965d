/*
 * Holds four string colors, ahead, behind and their two outlines, converted to JSON by Moshi.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RVLRouteProgressColor(
    val ahead: String,
    val behind: String,
    val outlineAhead: String,
    val outlineBehind: String
) : Codable
