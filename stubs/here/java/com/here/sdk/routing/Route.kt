// Stand-in for the HERE SDK (not served by any registry): a calculated route, its sections, spans and maneuvers.
package com.here.sdk.routing

import com.here.sdk.core.CardinalDirection
import com.here.sdk.core.GeoBox
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.GeoPolyline
import com.here.sdk.core.LocalizedText
import com.here.sdk.core.LocalizedTexts
import com.here.sdk.core.RouteType
import com.here.time.Duration

enum class RoutingError { INTERNAL_ERROR, INVALID_PARAMETER, NO_ROUTE_FOUND, COULD_NOT_MATCH_ORIGIN, COULD_NOT_MATCH_DESTINATION, OFFLINE, SEND_REQUEST_FAILED; val value get() = ordinal }

data class RouteHandle(val handle: String)

class Route(
    val geometry: GeoPolyline,
    val sections: List<Section>,
    val boundingBox: GeoBox,
    val duration: Duration,
    val lengthInMeters: Int,
    val routeHandle: RouteHandle?,
)

class Section(
    val geometry: GeoPolyline,
    val spans: List<Span>,
    val maneuvers: List<Maneuver>,
    val departurePlace: RoutePlace,
    val arrivalPlace: RoutePlace,
    val sectionNotices: List<SectionNotice> = listOf(),
    val sectionTransportMode: SectionTransportMode = SectionTransportMode.CAR,
)

class RoutePlace(val mapMatchedCoordinates: GeoCoordinates, val originalCoordinates: GeoCoordinates?)

enum class SectionNoticeCode { VIOLATED_AVOID_FERRY, VIOLATED_AVOID_TOLL_ROAD, VIOLATED_AVOID_TUNNEL, VIOLATED_AVOID_DIRT_ROAD, VIOLATED_BLOCKED_ROAD, VIOLATED_VEHICLE_RESTRICTION; val value get() = ordinal }

class SectionNotice(val code: SectionNoticeCode)

enum class SectionTransportMode { CAR, TRUCK, BUS, PEDESTRIAN, FERRY }

class LocalizedRoadNumber(val localizedNumber: LocalizedText, val routeType: RouteType, val direction: CardinalDirection?)

class LocalizedRoadNumbers(val items: List<LocalizedRoadNumber> = listOf()) {
    val defaultValue: LocalizedRoadNumber? get() = items.firstOrNull()
}

class Span(
    val sectionPolylineOffset: Int,
    val roadNumbers: LocalizedRoadNumbers = LocalizedRoadNumbers(),
    val countryCode: String? = null,
) {
    /** The text on the road sign of the given road number. */
    fun getShieldText(number: LocalizedRoadNumber): String = number.localizedNumber.text
}

class RoadTexts(val names: LocalizedTexts = LocalizedTexts(), val numbersWithDirection: LocalizedTexts = LocalizedTexts())

enum class RoadType { HIGHWAY, RURAL, URBAN; val value get() = ordinal }

enum class ManeuverAction {
    DEPART, ARRIVE, LEFT_U_TURN, SHARP_LEFT_TURN, LEFT_TURN, SLIGHT_LEFT_TURN, CONTINUE_ON, SLIGHT_RIGHT_TURN, RIGHT_TURN,
    SHARP_RIGHT_TURN, RIGHT_U_TURN, LEFT_EXIT, RIGHT_EXIT, LEFT_RAMP, RIGHT_RAMP, LEFT_FORK, MIDDLE_FORK, RIGHT_FORK,
    ENTER_HIGHWAY_FROM_LEFT, ENTER_HIGHWAY_FROM_RIGHT, LEFT_ROUNDABOUT_ENTER, RIGHT_ROUNDABOUT_ENTER,
    LEFT_ROUNDABOUT_EXIT, RIGHT_ROUNDABOUT_EXIT;
    val value get() = ordinal
}

class Maneuver(
    val action: ManeuverAction,
    val sectionIndex: Int,
    val offset: Int,
    val lengthInMeters: Int,
    val text: String,
    val roadTexts: RoadTexts = RoadTexts(),
    val nextRoadTexts: RoadTexts = RoadTexts(),
    val roadType: RoadType? = null,
    val nextRoadType: RoadType? = null,
    val exitSignTexts: LocalizedTexts = LocalizedTexts(),
)
