// Stand-in for the HERE SDK (not served by any registry): the online routing engine (routes built by
// RouteBuilder from the given waypoints; callbacks are called before returning).
package com.here.sdk.routing

import com.here.sdk.core.Location
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.engine.UsageStats
import com.here.sdk.core.errors.InstantiationErrorException

fun interface CalculateRouteCallback { fun onRouteCalculated(error: RoutingError?, routes: List<Route>?) }

interface RoutingInterface {
    fun calculateRoute(waypoints: List<Waypoint>, options: CarOptions, callback: CalculateRouteCallback)
    fun calculateRoute(waypoints: List<Waypoint>, options: TruckOptions, callback: CalculateRouteCallback)
    fun calculateRoute(waypoints: List<Waypoint>, options: BusOptions, callback: CalculateRouteCallback)
    fun returnToRoute(route: Route, start: Waypoint, lastTraveledSectionIndex: Int, traveledDistanceOnLastSectionInMeters: Int, callback: CalculateRouteCallback)
}

/**
 * The constructor never throws here, while the SDK's throws InstantiationErrorException when the
 * SDK engine has not been initialized.
 */
class RoutingEngine @Throws(InstantiationErrorException::class) constructor() : RoutingInterface {
    /** Reports each online request to the engine's usage statistics: 16 bytes a coordinate sent and received. */
    private fun counted(sent: Int, callback: CalculateRouteCallback) = CalculateRouteCallback { error, routes ->
        SDKNativeEngine.getSharedInstance()?.countUsage(UsageStats.Feature.ROUTING, "calculateRoute", 16L * sent, 16L * (routes?.sumOf { it.geometry.vertices.size } ?: 0))
        callback.onRouteCalculated(error, routes)
    }
    override fun calculateRoute(waypoints: List<Waypoint>, options: CarOptions, callback: CalculateRouteCallback) = RouteBuilder.waypoints(waypoints, options, counted(waypoints.size, callback))
    override fun calculateRoute(waypoints: List<Waypoint>, options: TruckOptions, callback: CalculateRouteCallback) = RouteBuilder.waypoints(waypoints, options, counted(waypoints.size, callback))
    override fun calculateRoute(waypoints: List<Waypoint>, options: BusOptions, callback: CalculateRouteCallback) = RouteBuilder.waypoints(waypoints, options, counted(waypoints.size, callback))
    override fun returnToRoute(route: Route, start: Waypoint, lastTraveledSectionIndex: Int, traveledDistanceOnLastSectionInMeters: Int, callback: CalculateRouteCallback) =
        RouteBuilder.returnToRoute(route, start, lastTraveledSectionIndex, traveledDistanceOnLastSectionInMeters, callback)
    fun refreshRoute(handle: RouteHandle, start: Waypoint, options: RefreshRouteOptions, callback: CalculateRouteCallback) = RouteBuilder.fromHandle(handle, options, start, callback)
    fun importRoute(locations: List<Location>, options: BusOptions, callback: CalculateRouteCallback) = RouteBuilder.locations(locations, options, callback)
    fun importRoute(locations: List<Location>, options: TruckOptions, callback: CalculateRouteCallback) = RouteBuilder.locations(locations, options, callback)
    fun importRoute(handle: RouteHandle, options: RefreshRouteOptions, callback: CalculateRouteCallback) = RouteBuilder.fromHandle(handle, options, null, callback)
}
