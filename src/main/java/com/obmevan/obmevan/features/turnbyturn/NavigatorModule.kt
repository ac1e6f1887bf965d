package com.obmevan.obmevan.features.turnbyturn

/**
 * Renaming a value changes the string every consumer must match.
 */
const val DESTINATION_REACHED = "onDestinationReached"
const val DISTANCE_CHANGE = "onDistanceChange"
const val LANE_INFORMATION_CHANGE = "onLaneInformationChange"
const val MANEUVER_CHANGE = "onManeuverChange"
const val NAVIGABLE_LOCATION_CHANGE = "onNavigableLocationChange"
const val ROUTE_DEVIATION = "onRouteDeviation"
const val SPEED_LIMIT_CHANGE = "onSpeedLimitChange"
