// Stand-in for the HERE SDK (not served by any registry): the routing engine over installed map data.
package com.here.sdk.routing

import com.here.sdk.core.errors.InstantiationErrorException

class OfflineRoutingEngine @Throws(InstantiationErrorException::class) constructor() : RoutingInterface {
    override fun calculateRoute(waypoints: List<Waypoint>, options: CarOptions, callback: CalculateRouteCallback) {}
    override fun calculateRoute(waypoints: List<Waypoint>, options: TruckOptions, callback: CalculateRouteCallback) {}
    override fun calculateRoute(waypoints: List<Waypoint>, options: BusOptions, callback: CalculateRouteCallback) {}
    override fun returnToRoute(route: Route, start: Waypoint, lastTraveledSectionIndex: Int, traveledDistanceOnLastSectionInMeters: Int, callback: CalculateRouteCallback) {}
}
