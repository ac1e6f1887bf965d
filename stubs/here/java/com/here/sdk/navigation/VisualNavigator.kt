// Stand-in for the HERE SDK (not served by any registry): the turn-by-turn navigator that also renders on a map view.
package com.here.sdk.navigation

import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.Location
import com.here.sdk.core.LocationListener
import com.here.sdk.core.UnitSystem
import com.here.sdk.core.errors.InstantiationErrorException
import com.here.sdk.mapview.LocationIndicator
import com.here.sdk.mapview.MapViewBase
import com.here.sdk.routing.Maneuver
import com.here.sdk.routing.Route
import com.here.sdk.routing.SectionTransportMode
import com.here.sdk.transport.TransportMode
import com.here.time.Duration
import kotlin.math.cos
import kotlin.math.roundToInt

interface NavigatorInterface {
    var route: Route?
}

/**
 * Matches each location to the nearest point of the route's section geometries and reports, in order: the
 * navigable location, a route deviation when the location is more than [DEVIATION_METERS] off the route
 * (nothing else then), the route progress, an event text when the distance to the next maneuver crosses one
 * of its notification distances, and destination reached (once) within [ARRIVAL_METERS] of the route's end.
 * Without a route only the navigable location is reported. Speed limits and lanes are unknown here: their
 * listeners are never called.
 */
class VisualNavigator @Throws(InstantiationErrorException::class) constructor() : NavigatorInterface, LocationListener {
    override var route: Route? = null
        set(value) {
            field = value
            lastOnRoute = null
            notified = -1 to Int.MAX_VALUE
            arrived = false
            sectionDistances = value?.sections?.map { it.geometry.vertices.cumulativeDistances() } ?: listOf()
            var start = 0.0
            val starts = sectionDistances.map { d -> start.also { start += d.last() } }
            sectionEnds = starts.mapIndexed { i, s -> s + sectionDistances[i].last() }
            maneuverDistances = value?.sections?.flatMapIndexed { i, section ->
                section.maneuvers.map { starts[i] + sectionDistances[i][it.offset] }
            } ?: listOf()
        }
    private var sectionDistances = listOf<DoubleArray>()
    private var sectionEnds = listOf<Double>()
    private var maneuverDistances = listOf<Double>()
    private var lastOnRoute: Pair<NavigableLocation, Match>? = null
    private var notified = -1 to Int.MAX_VALUE
    private var arrived = false
    var isExtrapolationEnabled = true
    var cameraBehavior: CameraBehavior? = null
    var colors: VisualNavigatorColors = VisualNavigatorColors.dayColors()
    var maneuverNotificationOptions = ManeuverNotificationOptions()
    var mapView: MapViewBase? = null
        private set
    var customLocationIndicator: LocationIndicator? = null
        private set
    var lastLocation: Location? = null
        private set
    private val timingOptions = mutableMapOf<Pair<TransportMode, TimingProfile>, ManeuverNotificationTimingOptions>()

    var routeProgressListener: RouteProgressListener? = null
    var speedLimitListener: SpeedLimitListener? = null
    var navigableLocationListener: NavigableLocationListener? = null
    var eventTextListener: EventTextListener? = null
    var destinationReachedListener: DestinationReachedListener? = null
    var routeDeviationListener: RouteDeviationListener? = null
    var maneuverViewLaneAssistanceListener: ManeuverViewLaneAssistanceListener? = null

    fun startRendering(mapView: MapViewBase) { this.mapView = mapView }
    fun stopRendering() { mapView = null }
    fun setCustomLocationIndicator(indicator: LocationIndicator?) { customLocationIndicator = indicator }

    /** The route's maneuvers are numbered across all its sections. */
    fun getManeuver(index: Int): Maneuver? = route?.sections?.flatMap { it.maneuvers }?.getOrNull(index)

    fun getManeuverNotificationTimingOptions(mode: TransportMode, profile: TimingProfile) =
        timingOptions[mode to profile]?.copy() ?: ManeuverNotificationTimingOptions()

    fun setManeuverNotificationTimingOptions(mode: TransportMode, profile: TimingProfile, options: ManeuverNotificationTimingOptions) {
        timingOptions[mode to profile] = options.copy()
    }

    override fun onLocationUpdated(location: Location) {
        lastLocation = location
        customLocationIndicator?.updateLocation(location)
        val route = route ?: return navigableLocationListener?.onNavigableLocationUpdated(NavigableLocation(location, null)) ?: Unit
        val match = match(route, location.coordinates)
        if (match.offRoute > DEVIATION_METERS) {
            val current = NavigableLocation(location, null)
            navigableLocationListener?.onNavigableLocationUpdated(current)
            val (last, lastMatch) = lastOnRoute ?: (null to null)
            routeDeviationListener?.onRouteDeviation(
                RouteDeviation(current, last, lastMatch?.sectionIndex ?: 0, lastMatch?.onSection?.roundToInt() ?: 0),
            )
            return
        }
        val navigable = NavigableLocation(location, MapMatchedLocation(match.coordinates, match.bearing))
        lastOnRoute = navigable to match
        navigableLocationListener?.onNavigableLocationUpdated(navigable)
        if (cameraBehavior != null) mapView?.camera?.lookAt(match.coordinates)

        val total = sectionEnds.last()
        val sections = sectionEnds.drop(match.sectionIndex).map { end ->
            val remaining = (end - match.traveled).coerceAtLeast(0.0)
            SectionProgress(remaining.roundToInt(), Duration.ofMillis((route.duration.millis * remaining / total).toLong()))
        }
        val maneuvers = maneuverDistances.withIndex().filter { it.value > match.traveled }
            .map { ManeuverProgress(it.index, (it.value - match.traveled).roundToInt()) }
        routeProgressListener?.onRouteProgressUpdated(RouteProgress(sections, maneuvers))

        maneuvers.firstOrNull()?.let { next -> notify(next, route.sections[match.sectionIndex].sectionTransportMode) }
        if (!arrived && total - match.traveled <= ARRIVAL_METERS) {
            arrived = true
            destinationReachedListener?.onDestinationReached()
        }
    }

    /** Speaks once each time the remaining distance crosses a notification distance (the nearest one crossed). */
    private fun notify(next: ManeuverProgress, mode: SectionTransportMode) {
        val before = if (notified.first == next.maneuverIndex) notified.second else Int.MAX_VALUE
        notified = next.maneuverIndex to next.remainingDistanceInMeters
        val timing = getManeuverNotificationTimingOptions(
            if (mode == SectionTransportMode.TRUCK) TransportMode.TRUCK else TransportMode.CAR, TimingProfile.REGULAR_SPEED,
        )
        val stages = with(timing) {
            listOf(rangeNotificationDistanceInMeters, reminderNotificationDistanceInMeters, distanceNotificationDistanceInMeters)
        }
        val action = timing.actionNotificationDistanceInMeters
        val crossed = (stages + action).filter { it > 0 && next.remainingDistanceInMeters <= it && it < before }.minOrNull() ?: return
        val text = getManeuver(next.maneuverIndex)?.text ?: return
        eventTextListener?.onEventTextUpdated(EventText(
            if (crossed == action) text else "In ${spokenDistance(next.remainingDistanceInMeters)}, ${text.replaceFirstChar { it.lowercase() }}",
        ))
    }

    private fun spokenDistance(meters: Int) = if (maneuverNotificationOptions.unitSystem == UnitSystem.METRIC) {
        if (meters >= 1000) "%.1f kilometers".format(meters / 1000.0) else "${meters / 10 * 10} meters"
    } else {
        val feet = meters * 3.28084
        if (feet >= 1000) "%.1f miles".format(feet / 5280) else "${feet.roundToInt() / 10 * 10} feet"
    }

    private class Match(val coordinates: GeoCoordinates, val bearing: Double, val sectionIndex: Int, val onSection: Double, val traveled: Double, val offRoute: Double)

    /** The nearest point of the sections' segments, projecting on each segment in a local flat frame. */
    private fun match(route: Route, c: GeoCoordinates): Match {
        var best: Match? = null
        var start = 0.0
        route.sections.forEachIndexed { s, section ->
            val v = section.geometry.vertices
            val along = sectionDistances[s]
            for (i in 1 until v.size) {
                val k = cos(Math.toRadians(v[i - 1].latitude))
                val dx = (v[i].longitude - v[i - 1].longitude) * k
                val dy = v[i].latitude - v[i - 1].latitude
                val px = (c.longitude - v[i - 1].longitude) * k
                val py = c.latitude - v[i - 1].latitude
                val t = ((px * dx + py * dy) / (dx * dx + dy * dy)).takeIf { it.isFinite() }?.coerceIn(0.0, 1.0) ?: 0.0
                val point = v[i - 1].interpolate(v[i], t)
                val onSection = along[i - 1] + t * (along[i] - along[i - 1])
                val off = point.distanceTo(c)
                if (best == null || off < best!!.offRoute) {
                    best = Match(point, v[i - 1].bearingTo(v[i]), s, onSection, start + onSection, off)
                }
            }
            start += along.last()
        }
        return best!!
    }

    companion object {
        /** Farther than this from the route, a location is a route deviation. */
        const val DEVIATION_METERS = 50.0
        /** Within this of the route's end, the destination is reached. */
        const val ARRIVAL_METERS = 10.0
    }
}
