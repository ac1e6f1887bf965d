/*
 * Holds a waypoint's location, stop flag and segment id; Moshi generates its JSON adapter.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.domain.RVLLocation
import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RVLWaypoint(
  val location: RVLLocation,
  val isStopWaypoint: Boolean,
  val segmentId: String
) : Codable
