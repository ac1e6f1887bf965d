// Stand-in for the HERE SDK (not served by any registry): the routing engine over installed map data
// (routes built by RouteBuilder, as the online engine's; callbacks are called before returning).
package com.here.sdk.routing

import com.here.sdk.core.errors.InstantiationErrorException

class OfflineRoutingEngine @Throws(InstantiationErrorException::class) constructor() : RoutingInterface {
    override fun calculateRoute(waypoints: List<Waypoint>, options: CarOptions, callback: CalculateRouteCallback) = RouteBuilder.waypoints(waypoints, options, callback)
    override fun calculateRoute(waypoints: List<Waypoint>, options: TruckOptions, callback: CalculateRouteCallback) = RouteBuilder.waypoints(waypoints, options, callback)
    override fun calculateRoute(waypoints: List<Waypoint>, options: BusOptions, callback: CalculateRouteCallback) = RouteBuilder.waypoints(waypoints, options, callback)
    override fun returnToRoute(route: Route, start: Waypoint, lastTraveledSectionIndex: Int, traveledDistanceOnLastSectionInMeters: Int, callback: CalculateRouteCallback) =
        RouteBuilder.returnToRoute(route, start, lastTraveledSectionIndex, traveledDistanceOnLastSectionInMeters, callback)
}
