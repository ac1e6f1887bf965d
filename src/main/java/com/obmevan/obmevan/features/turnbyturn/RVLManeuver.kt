/*
 * Describes one maneuver: an action code, a distance, instruction text, and an optional road name
 * and number.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RVLManeuver(
    val action: Int,
    val distance: Int,
    val instruction: String,
    val roadName: String?,
    val roadNumber: String?,
) : Codable
