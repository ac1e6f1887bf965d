/*
 * Holds a route deviation: the current and last locations, an optional bearing, and the progress
 * on the last traveled section.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.domain.RVLLocation
import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RVLRouteDeviation(
  val currentLocation: RVLLocation,
  val currentBearingInDegrees: Double?,
  val lastLocation: RVLLocation,
  val lastTraveledSectionIndex: Int,
  val traveledDistanceOnLastSectionInMeters: Int
) : Codable
