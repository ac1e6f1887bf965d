/*
 * Carries what a route recalculation needs: the route id, a new start point with an optional
 * bearing, and progress in whole meters on the last traveled section.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.domain.RVLLocation
import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RouteRecalculationParams(
    val routeId: Int,
    val startingPoint: RVLLocation,
    val startingBearingInDegrees: Double?,
    val lastTraveledSectionIndex: Int,
    val traveledDistanceOnLastSectionInMeters: Int
) : Codable {
}
