// Stand-in for the HERE SDK (not served by any registry): builds routes for RoutingEngine and
// OfflineRoutingEngine without a road network: straight great-circle legs between the given points,
// with vertices interpolated (linearly) at most STEP_M apart so navigation has a geometry to walk.
package com.here.sdk.routing

import com.here.sdk.core.GeoBox
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.GeoPolyline
import com.here.sdk.core.Location
import com.here.sdk.navigation.bearingTo
import com.here.time.Duration
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.roundToInt

/** Metres from p to the segment a-b (a local flat projection around p). */
internal fun distanceToSegment(p: GeoCoordinates, a: GeoCoordinates, b: GeoCoordinates): Double {
    val m = GeoCoordinates.EARTH_RADIUS * PI / 180
    val k = cos(Math.toRadians(p.latitude))
    val ax = (a.longitude - p.longitude) * k * m; val ay = (a.latitude - p.latitude) * m
    val bx = (b.longitude - p.longitude) * k * m; val by = (b.latitude - p.latitude) * m
    val len2 = (bx - ax) * (bx - ax) + (by - ay) * (by - ay)
    val t = if (len2 == 0.0) 0.0 else (-(ax * (bx - ax) + ay * (by - ay)) / len2).coerceIn(0.0, 1.0)
    return hypot(ax + t * (bx - ax), ay + t * (by - ay))
}

/** A point the route passes; stops end a section. */
internal class RoutePoint(val coordinates: GeoCoordinates, val isStop: Boolean)

internal object RouteBuilder {
    private const val STEP_M = 100.0

    /** Road legs (point to point) of every route built so far; SegmentDataLoader answers from these. */
    val knownLegs: MutableSet<Pair<GeoCoordinates, GeoCoordinates>> = mutableSetOf()

    private fun modeOf(options: VehicleOptions) = when (options) {
        is TruckOptions -> SectionTransportMode.TRUCK
        is BusOptions -> SectionTransportMode.BUS
        else -> SectionTransportMode.CAR
    }

    /**
     * Durations come from length divided by a fixed speed in metres per second for the mode (25
     * for cars, 22 for trucks, 20 for buses, 5 otherwise), lowered to the options' speed cap,
     * whereas the SDK derives them from road and traffic data.
     */
    private fun speedOf(mode: SectionTransportMode, options: VehicleOptions?): Double =
        minOf(options?.routeOptions?.speedCapInMetersPerSecond ?: Double.MAX_VALUE,
            when (mode) { SectionTransportMode.CAR -> 25.0; SectionTransportMode.TRUCK -> 22.0; SectionTransportMode.BUS -> 20.0; else -> 5.0 })

    /** Delivers the built route to the callback, or RoutingError.INVALID_PARAMETER for fewer than two points. */
    private fun answer(points: List<RoutePoint>, mode: SectionTransportMode, speed: Double, withHandle: Boolean, callback: CalculateRouteCallback) =
        if (points.size < 2) callback.onRouteCalculated(RoutingError.INVALID_PARAMETER, null)
        else callback.onRouteCalculated(null, listOf(build(points, mode, speed, withHandle)))

    private fun answer(points: List<RoutePoint>, mode: SectionTransportMode, options: VehicleOptions?, callback: CalculateRouteCallback) =
        answer(points, mode, speedOf(mode, options), options?.routeOptions?.enableRouteHandle ?: true, callback)

    fun waypoints(waypoints: List<Waypoint>, options: VehicleOptions, callback: CalculateRouteCallback) = answer(
        waypoints.mapIndexed { i, w -> RoutePoint(w.coordinates, i == 0 || i == waypoints.lastIndex || w.type == WaypointType.STOPOVER) },
        modeOf(options), options, callback)

    /** An imported route follows the locations, stopping only at the first and last. */
    fun locations(locations: List<Location>, options: VehicleOptions, callback: CalculateRouteCallback) = answer(
        locations.mapIndexed { i, l -> RoutePoint(l.coordinates, i == 0 || i == locations.lastIndex) }, modeOf(options), options, callback)

    /** The handle reads "MODE;Slat,lon;Plat,lon;..." (S = stop, P = pass through). */
    fun fromHandle(handle: RouteHandle, options: RefreshRouteOptions, start: Waypoint?, callback: CalculateRouteCallback) {
        val parts = handle.handle.split(";")
        val mode = SectionTransportMode.entries.firstOrNull { it.name == parts[0] }
            ?: return callback.onRouteCalculated(RoutingError.INVALID_PARAMETER, null)
        val points = parts.drop(1).map { p ->
            p.substring(1).split(",").let { RoutePoint(GeoCoordinates(it[0].toDouble(), it[1].toDouble()), p[0] == 'S') }
        }
        val vehicle = options.busOptions ?: options.truckOptions
        if (start == null || points.size < 2 || start.coordinates.distanceTo(points[0].coordinates) < 1) return answer(points, mode, vehicle, callback)
        answer(rejoin(build(points, mode, 1.0, false), start.coordinates, 0), mode, vehicle, callback)
    }

    /** Joins start to the route at its vertex nearest to start, not before the traveled position; speed and mode stay the route's. */
    fun returnToRoute(route: Route, start: Waypoint, sectionIndex: Int, traveledMeters: Int, callback: CalculateRouteCallback) {
        val mode = route.sections.first().sectionTransportMode
        val speed = if (route.duration.millis > 0) route.lengthInMeters * 1000.0 / route.duration.millis else speedOf(mode, null)
        answer(rejoin(route, start.coordinates, traveledIndex(route, sectionIndex, traveledMeters)), mode, speed, route.routeHandle != null, callback)
    }

    /** The new start, then the route from its vertex nearest to start (at or after fromIndex) on. */
    private fun rejoin(route: Route, start: GeoCoordinates, fromIndex: Int): List<RoutePoint> {
        val vertices = route.geometry.vertices
        val stops = route.sections.map { it.arrivalPlace.mapMatchedCoordinates }.toSet()
        val join = (fromIndex.coerceIn(0, vertices.lastIndex)..vertices.lastIndex).minBy { vertices[it].distanceTo(start) }
        val rest = vertices.subList(join, vertices.size).mapIndexed { i, c -> RoutePoint(c, c in stops || i == 0 && start.distanceTo(c) < 1) }
        return if (start.distanceTo(vertices[join]) < 1) rest else listOf(RoutePoint(start, true)) + rest
    }

    /** Vertex index reached after traveling the given metres on the given section. */
    private fun traveledIndex(route: Route, sectionIndex: Int, meters: Int): Int {
        var index = route.sections.take(sectionIndex).sumOf { it.geometry.vertices.size - 1 }
        val vertices = route.sections.getOrNull(sectionIndex)?.geometry?.vertices ?: return index
        var left = meters.toDouble()
        for (i in 1 until vertices.size) {
            left -= vertices[i - 1].distanceTo(vertices[i])
            if (left < 0) break
            index++
        }
        return index
    }

    /** The turn between two headings; null when going (nearly) straight on. */
    private fun turn(inBearing: Double, outBearing: Double): ManeuverAction? {
        val delta = ((outBearing - inBearing) % 360 + 540) % 360 - 180
        val side = if (delta > 0) "RIGHT" else "LEFT"
        return when (abs(delta)) {
            in 0.0..20.0 -> null
            in 20.0..45.0 -> "SLIGHT_${side}_TURN"
            in 45.0..135.0 -> "${side}_TURN"
            in 135.0..170.0 -> "SHARP_${side}_TURN"
            else -> "${side}_U_TURN"
        }?.let { ManeuverAction.valueOf(it) }
    }

    private fun build(points: List<RoutePoint>, mode: SectionTransportMode, speed: Double, withHandle: Boolean): Route {
        points.zipWithNext { a, b -> knownLegs.add(a.coordinates to b.coordinates) }
        val ends = listOf(0) + points.indices.filter { it > 0 && (points[it].isStop || it == points.lastIndex) }
        val sections = ends.zipWithNext { from, to ->
            val part = points.subList(from, to + 1).map { it.coordinates }
            val vertices = mutableListOf(part[0]); val offsets = mutableListOf(0)
            part.zipWithNext { a, b ->
                val n = ceil(a.distanceTo(b) / STEP_M).toInt().coerceAtLeast(1)
                for (i in 1..n) vertices.add(GeoCoordinates(a.latitude + (b.latitude - a.latitude) * i / n, a.longitude + (b.longitude - a.longitude) * i / n))
                offsets.add(vertices.lastIndex)
            }
            val sectionIndex = ends.indexOf(from)
            val stops = mutableListOf(0 to ManeuverAction.DEPART)
            for (i in 1 until part.lastIndex) turn(part[i - 1].bearingTo(part[i]), part[i].bearingTo(part[i + 1]))?.let { stops.add(i to it) }
            stops.add(part.lastIndex to ManeuverAction.ARRIVE)
            val maneuvers = stops.zipWithNext { (i, action), (j, _) -> Triple(i, action, (i until j).sumOf { part[it].distanceTo(part[it + 1]) }) }
                .plus(Triple(part.lastIndex, ManeuverAction.ARRIVE, 0.0))
                .map { (i, action, length) ->
                    val words = when (action) {
                        // Instructions are fixed English phrases made from the first bearing or
                        // the action name, whereas the SDK gives localized texts in the language
                        // asked for.
                        ManeuverAction.DEPART -> "Head " + listOf("north", "east", "south", "west")[(((part[0].bearingTo(part[1]) + 405) % 360) / 90).toInt()]
                        ManeuverAction.ARRIVE -> if (to == points.lastIndex) "Arrive at your destination" else "Arrive at your stop"
                        else -> "Make a " + action.name.lowercase().replace('_', ' ')
                    }
                    Maneuver(action, sectionIndex, offsets[i], length.roundToInt(), words)
                }
            // Each section has one span at offset 0 without road numbers, and its places use the
            // given points as both map-matched and original coordinates, unlike the SDK, which
            // matches them to the road network.
            Section(GeoPolyline(vertices), listOf(Span(0)), maneuvers, RoutePlace(part[0], part[0]), RoutePlace(part.last(), part.last()), sectionTransportMode = mode)
        }
        val vertices = sections.flatMapIndexed { i, s -> if (i == 0) s.geometry.vertices else s.geometry.vertices.drop(1) }
        val length = points.zipWithNext { a, b -> a.coordinates.distanceTo(b.coordinates) }.sum()
        // This handle is a readable list that fromHandle parses back into the same points, while
        // the SDK's route handles are opaque strings issued by the service.
        val handle = (listOf(mode.name) + points.map { "${if (it.isStop) 'S' else 'P'}${it.coordinates.latitude},${it.coordinates.longitude}" }).joinToString(";")
        return Route(GeoPolyline(vertices), sections, GeoBox.containing(vertices)!!, Duration.ofMillis((length / speed * 1000).toLong()),
            length.roundToInt(), if (withHandle) RouteHandle(handle) else null)
    }
}
