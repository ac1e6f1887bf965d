// Stand-in for the HERE SDK (not served by any registry): traffic incidents and their query options.
package com.here.sdk.traffic

import com.here.sdk.core.LocalizedText
import java.util.Date

enum class TrafficIncidentType { ACCIDENT, CONGESTION, CONSTRUCTION, DISABLED_VEHICLE, LANE_RESTRICTION, MASS_TRANSIT, PLANNED_EVENT, ROAD_CLOSURE, ROAD_HAZARD, WEATHER, OTHER, UNKNOWN; val value get() = ordinal }

enum class TrafficIncidentImpact { CRITICAL, MAJOR, MINOR, LOW, UNKNOWN; val value get() = ordinal }

enum class JunctionTraversability { ALL_OPEN, ENTRY_CLOSED, EXIT_CLOSED, ALL_CLOSED, INDETERMINATE; val value get() = ordinal }

enum class TrafficQueryError { INTERNAL_ERROR, INVALID_PARAMETER, OFFLINE, AUTHENTICATION_FAILED; val value get() = ordinal }

class TrafficIncidentsQueryOptions {
    var typeFilter: List<TrafficIncidentType> = listOf()
    var impactFilter: List<TrafficIncidentImpact> = listOf()
}

class TrafficIncidentLocation(val lengthInMeters: Int)

class TrafficIncident(
    val id: String,
    val isRoadClosed: Boolean,
    val junctionsTraversability: JunctionTraversability,
    val codes: List<Int>,
    val summary: LocalizedText,
    val type: TrafficIncidentType,
    val impact: TrafficIncidentImpact,
    val location: TrafficIncidentLocation,
    val startTime: Date?,
    val endTime: Date?,
)
