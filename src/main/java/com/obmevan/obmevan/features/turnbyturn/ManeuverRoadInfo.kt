/*
 * Holds a road name, road number and road type, each nullable, for JSON.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ManeuverRoadInfo (
    val roadName: String?,
    val roadNumber: String?,
    val roadType: Int?
): Codable
