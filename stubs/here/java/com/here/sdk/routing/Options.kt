// Stand-in for the HERE SDK (not served by any registry): waypoints and route options.
package com.here.sdk.routing

import com.here.sdk.core.GeoBox
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.GeoPolygon
import com.here.sdk.core.UnitSystem
import com.here.sdk.transport.BusSpecifications
import com.here.sdk.transport.HazardousMaterial
import com.here.sdk.transport.TruckSpecifications

enum class WaypointType { STOPOVER, PASS_THROUGH }

enum class TravelDirection { BIDIRECTIONAL, POSITIVE, NEGATIVE }

data class SegmentReference(val segmentId: String, val travelDirection: TravelDirection = TravelDirection.BIDIRECTIONAL)

class Waypoint(val coordinates: GeoCoordinates) {
    var type = WaypointType.STOPOVER
    var headingInDegrees: Double? = null
    var segmentHint: SegmentReference? = null
}

enum class TrafficOptimizationMode { TIME_DEPENDENT, DISABLED }

class RouteOptions {
    var enableRouteHandle = false
    var trafficOptimizationMode = TrafficOptimizationMode.TIME_DEPENDENT
    var alternatives = 0
    var speedCapInMetersPerSecond: Double? = null
}

class RouteTextOptions {
    var unitSystem = UnitSystem.METRIC
}

enum class RoadFeatures { SEASONAL_CLOSURE, TOLL_ROAD, CONTROLLED_ACCESS_HIGHWAY, FERRY, CAR_SHUTTLE_TRAIN, TUNNEL, DIRT_ROAD, DIFFICULT_TURNS, U_TURNS }

class AvoidBoundingBoxAreaOptions(val geoBox: GeoBox)
class AvoidPolygonAreaOptions(val geoPolygon: GeoPolygon)

class AvoidanceOptions {
    var roadFeatures: List<RoadFeatures> = listOf()
    var segments: List<SegmentReference> = listOf()
    var avoidBoundingBoxAreasOptions: List<AvoidBoundingBoxAreaOptions> = listOf()
    var avoidPolygonAreasOptions: List<AvoidPolygonAreaOptions> = listOf()
}

open class VehicleOptions {
    var avoidanceOptions = AvoidanceOptions()
    var textOptions = RouteTextOptions()
    var routeOptions = RouteOptions()
}

class CarOptions : VehicleOptions()

class TruckOptions : VehicleOptions() {
    var truckSpecifications = TruckSpecifications()
    var hazardousMaterials: List<HazardousMaterial> = listOf()
}

class BusOptions : VehicleOptions() {
    var busSpecifications = BusSpecifications()
}

class RefreshRouteOptions private constructor(val busOptions: BusOptions?, val truckOptions: TruckOptions?) {
    constructor(options: BusOptions) : this(options, null)
    constructor(options: TruckOptions) : this(null, options)
}
