/*
 * Carries a route id and a location together as one serializable query value.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.domain.RVLLocation
import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
 data class NearestCoordinateQuery(
    val routeId: Int,
    val location: RVLLocation)
    : Codable
