/*
 * Bundles waypoints, a maximum segment count and a radius into one JSON-serializable query.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CoordinatesFilterQuery(
   val coordinates: List<RVLWaypoint>,
   val maxSegmentCount: Int,
   val radius: Double
): Codable
