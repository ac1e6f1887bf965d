// Stand-in for the HERE SDK (not served by any registry): the turn-by-turn navigator that also renders on a map view.
package com.here.sdk.navigation

import com.here.sdk.core.Location
import com.here.sdk.core.LocationListener
import com.here.sdk.core.errors.InstantiationErrorException
import com.here.sdk.mapview.LocationIndicator
import com.here.sdk.mapview.MapViewBase
import com.here.sdk.routing.Maneuver
import com.here.sdk.routing.Route
import com.here.sdk.transport.TransportMode

interface NavigatorInterface {
    var route: Route?
}

class VisualNavigator @Throws(InstantiationErrorException::class) constructor() : NavigatorInterface, LocationListener {
    override var route: Route? = null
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

    override fun onLocationUpdated(location: Location) { lastLocation = location }
}
