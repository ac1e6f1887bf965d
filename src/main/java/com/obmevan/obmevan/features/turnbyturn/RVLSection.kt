/*
 * Pairs an arrival RVLLocation with its list of RVLManeuver entries, and is marked for a Moshi
 * JSON adapter.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.domain.RVLLocation
import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RVLSection(
    val arrivalLocation: RVLLocation,
    val maneuvers: List<RVLManeuver>
) : Codable
