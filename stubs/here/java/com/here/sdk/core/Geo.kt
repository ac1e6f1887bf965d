// Stand-in for the HERE SDK (not served by any registry): geographic value types.
package com.here.sdk.core

import com.here.sdk.core.errors.InstantiationErrorException
import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

data class GeoCoordinates(val latitude: Double, val longitude: Double) {
    /** Great-circle (haversine) distance in metres on a sphere of radius 6371000 m (mean earth radius). */
    fun distanceTo(other: GeoCoordinates): Double {
        val dLat = Math.toRadians(other.latitude - latitude)
        val dLon = Math.toRadians(other.longitude - longitude)
        val h = sin(dLat / 2).let { it * it } +
            cos(Math.toRadians(latitude)) * cos(Math.toRadians(other.latitude)) * sin(dLon / 2).let { it * it }
        return 2 * EARTH_RADIUS * asin(sqrt(h.coerceAtMost(1.0)))
    }

    companion object { const val EARTH_RADIUS = 6371000.0 }
}

data class GeoCoordinatesUpdate(val latitude: Double, val longitude: Double) {
    constructor(coordinates: GeoCoordinates) : this(coordinates.latitude, coordinates.longitude)
}

data class GeoOrientation(val bearing: Double, val tilt: Double)

data class GeoOrientationUpdate(val bearing: Double?, val tilt: Double?)

data class GeoBox(val southWestCorner: GeoCoordinates, val northEastCorner: GeoCoordinates) {
    /** Grows the box by the given distances in metres towards north, east, south and west. */
    fun expandedBy(north: Double, east: Double, south: Double, west: Double): GeoBox {
        val metresPerDegree = GeoCoordinates.EARTH_RADIUS * PI / 180
        fun lonDegrees(m: Double, lat: Double) = m / (metresPerDegree * cos(Math.toRadians(lat)).coerceAtLeast(1e-9))
        return GeoBox(
            GeoCoordinates(southWestCorner.latitude - south / metresPerDegree,
                southWestCorner.longitude - lonDegrees(west, southWestCorner.latitude)),
            GeoCoordinates(northEastCorner.latitude + north / metresPerDegree,
                northEastCorner.longitude + lonDegrees(east, northEastCorner.latitude)),
        )
    }

    fun contains(c: GeoCoordinates) = c.latitude in southWestCorner.latitude..northEastCorner.latitude &&
        c.longitude in southWestCorner.longitude..northEastCorner.longitude

    companion object {
        /** The smallest box holding every coordinate; null for an empty list. */
        @JvmStatic
        fun containing(coordinates: List<GeoCoordinates>): GeoBox? = if (coordinates.isEmpty()) null else GeoBox(
            GeoCoordinates(coordinates.minOf { it.latitude }, coordinates.minOf { it.longitude }),
            GeoCoordinates(coordinates.maxOf { it.latitude }, coordinates.maxOf { it.longitude }),
        )
    }
}

class GeoPolyline @Throws(InstantiationErrorException::class) constructor(vertices: List<GeoCoordinates>) {
    val vertices: List<GeoCoordinates> = vertices.toList()

    init {
        if (vertices.size < 2) throw InstantiationErrorException("A polyline needs at least two vertices")
    }

    /** Index of the vertex closest to the given coordinates. */
    fun getNearestIndexTo(coordinates: GeoCoordinates): Int =
        vertices.indices.minBy { vertices[it].distanceTo(coordinates) }
}

class GeoPolygon(val vertices: List<GeoCoordinates>)

class GeoCorridor(val polyline: List<GeoCoordinates>, val halfWidthInMeters: Int)
