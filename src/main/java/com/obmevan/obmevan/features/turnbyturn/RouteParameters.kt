/*
 * Bundles the inputs of one route request into an immutable value: endpoints, waypoints, vehicle
 * size and propane flag, unit mode, and what to avoid. It is Codable and serialized by a
 * Moshi-generated adapter.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.domain.RVLBoundingBox
import com.obmevan.obmevan.domain.RVLLocation
import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

/**
 * Property names become JSON keys; only the two nullable fields may be missing from the JSON.
 */
@JsonClass(generateAdapter = true)
data class RouteParameters(
    val origin: RVLLocation,
    val destination: RVLLocation,
    val waypoints: List<RVLWaypoint>,
    val transportMode: Int,
    val alternatives: Int,
    val rvLength: Double,
    val rvHeight: Double,
    val rvWeight: Double,
    val rvPropane: Boolean,
    val metricMode: Boolean,
    val avoidSegments: List<RVLSegmentReference>,
    val avoidBoundingBoxAreas: List<RVLBoundingBox>,
    val avoidPolygonAreas: List<List<RVLLocation>>,
    val avoidFerry: Boolean,
    val avoidHighway: Boolean,
    val avoidToll: Boolean,
    val trafficOptimizationMode: Int,
    val avoidTunnel: Boolean,
    val avoidUnpaved: Boolean,
    val avoidUTurns: Boolean,
    val speedCapInMetersPerSecond: Double?,
    val routeHandle: String?
): Codable
