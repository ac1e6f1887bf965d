// Stand-in for the HERE SDK (not served by any registry): navigation value types, options and events.
package com.here.sdk.navigation

import com.here.sdk.core.Anchor2D
import com.here.sdk.core.Color
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.Location
import com.here.sdk.core.UnitSystem
import com.here.sdk.routing.SectionTransportMode
import com.here.time.Duration

interface CameraBehavior

/**
 * The stub navigator reads none of these fields. Setting any behavior only makes it centre the
 * camera on each matched location.
 */
class FixedCameraBehavior : CameraBehavior {
    var normalizedPrincipalPoint = Anchor2D(0.5, 0.5)
    var cameraDistanceInMeters = 150.0
    var cameraTiltInDegrees = 50.0
    var cameraBearingInDegrees: Double? = null
}

class DynamicCameraBehavior : CameraBehavior {
    var normalizedPrincipalPoint = Anchor2D(0.5, 0.5)
}

data class RouteProgressColors(val ahead: Color, val behind: Color, val outlineAhead: Color, val outlineBehind: Color)

class VisualNavigatorColors private constructor(val isNight: Boolean) {
    val routeProgressColors = mutableMapOf<SectionTransportMode, RouteProgressColors>()
    fun setRouteProgressColors(mode: SectionTransportMode, colors: RouteProgressColors) { routeProgressColors[mode] = colors }

    companion object {
        @JvmStatic fun dayColors() = VisualNavigatorColors(false)
        @JvmStatic fun nightColors() = VisualNavigatorColors(true)
    }
}

enum class DirectionInformationUsageOption { NO_DIRECTION, DIRECTION_ONLY, DIRECTION_AND_ROAD }

enum class TimingProfile { REGULAR_SPEED, SLOW_SPEED, FAST_SPEED }

class ManeuverNotificationOptions {
    var unitSystem = UnitSystem.METRIC
    var directionInformationUsageForActionNotificationOption = DirectionInformationUsageOption.DIRECTION_AND_ROAD
}

/** The stand-in speaks at the distances (defaults 2000, 1000, 400 and 50 m); the times are kept only. */
data class ManeuverNotificationTimingOptions(
    var rangeNotificationDistanceInMeters: Int = 2000,
    var rangeNotificationTimeInSeconds: Int = 0,
    var reminderNotificationDistanceInMeters: Int = 1000,
    var reminderNotificationTimeInSeconds: Int = 0,
    var distanceNotificationDistanceInMeters: Int = 400,
    var distanceNotificationTimeInSeconds: Int = 0,
    var actionNotificationDistanceInMeters: Int = 50,
    var actionNotificationTimeInSeconds: Int = 0,
)

class SectionProgress(val remainingDistanceInMeters: Int, val remainingDuration: Duration)
class ManeuverProgress(val maneuverIndex: Int, val remainingDistanceInMeters: Int)
class RouteProgress(val sectionProgress: List<SectionProgress>, val maneuverProgress: List<ManeuverProgress>)

class MapMatchedLocation(val coordinates: GeoCoordinates, val bearingInDegrees: Double?)
class NavigableLocation(val originalLocation: Location, val mapMatchedLocation: MapMatchedLocation?)

class SpeedLimit(val speedLimitInMetersPerSecond: Double?) {
    /**
     * Returns the one stored limit. The SDK's effective limit chooses among several conditional
     * limits that this stub does not hold.
     */
    fun effectiveSpeedLimitInMetersPerSecond(): Double? = speedLimitInMetersPerSecond
}

class EventText(val text: String)

class RouteDeviation(
    val currentLocation: NavigableLocation,
    val lastLocationOnRoute: NavigableLocation?,
    val lastTraveledSectionIndex: Int,
    val traveledDistanceOnLastSectionInMeters: Int,
)

enum class LaneRecommendationState { NOT_RECOMMENDED, RECOMMENDED, HIGHLY_RECOMMENDED; val value get() = ordinal }

data class LaneDirectionCategory(
    val straight: Boolean = false,
    val slightlyLeft: Boolean = false,
    val quiteLeft: Boolean = false,
    val hardLeft: Boolean = false,
    val uTurnLeft: Boolean = false,
    val slightlyRight: Boolean = false,
    val quiteRight: Boolean = false,
    val hardRight: Boolean = false,
    val uTurnRight: Boolean = false,
)

class Lane(val recommendationState: LaneRecommendationState, val directionCategory: LaneDirectionCategory)
class ManeuverViewLaneAssistance(val lanesForNextManeuver: List<Lane>)
