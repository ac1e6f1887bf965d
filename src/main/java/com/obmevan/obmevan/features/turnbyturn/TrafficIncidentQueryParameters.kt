/*
 * Carries a query's JS options, namely position, route id, corridor size in meters and integer
 * filter codes, decoded with Moshi.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.domain.RVLLocation
import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrafficIncidentQueryParameters(
    val currentLocation: RVLLocation,
    val corridorLengthInMeters: Int,
    val corridorHalfWidthInMeters: Int,
    val routeId: Int,
    val trafficIncidentTypes: List<Int>,
    val trafficIncidentImpacts: List<Int>,
): Codable
