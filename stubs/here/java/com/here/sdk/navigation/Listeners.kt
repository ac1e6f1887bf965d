// Stand-in for the HERE SDK (not served by any registry): the navigator's event listeners.
package com.here.sdk.navigation

fun interface RouteProgressListener { fun onRouteProgressUpdated(routeProgress: RouteProgress) }
fun interface NavigableLocationListener { fun onNavigableLocationUpdated(navigableLocation: NavigableLocation) }
fun interface SpeedLimitListener { fun onSpeedLimitUpdated(speedLimit: SpeedLimit) }
fun interface EventTextListener { fun onEventTextUpdated(eventText: EventText) }
fun interface DestinationReachedListener { fun onDestinationReached() }
fun interface RouteDeviationListener { fun onRouteDeviation(routeDeviation: RouteDeviation) }
fun interface ManeuverViewLaneAssistanceListener { fun onLaneAssistanceUpdated(laneAssistance: ManeuverViewLaneAssistance) }
