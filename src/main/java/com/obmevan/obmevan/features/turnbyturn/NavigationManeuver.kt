/*
 * Holds one route maneuver's position, action code, exit text, road details and optional span
 * details as a serializable record.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NavigationManeuver(
    val index: Int,
    val sectionIndex: Int,
    val action: Int,
    val exitText: String?,
    val roadInfo: ManeuverRoadInfo,
    val nextRoadInfo: ManeuverRoadInfo,
    val spanInfo: ManeuverSpanInfo?
) : Codable
