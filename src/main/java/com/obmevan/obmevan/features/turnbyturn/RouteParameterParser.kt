/*
 * Turns a RouteParameters object into HERE SDK routing inputs: an ordered waypoint list, an
 * optional route handle, the transport mode and option objects for truck, bus and car. Every
 * public property is a getter that rebuilds its result from params on each access, so callers get
 * a new object every time. Private helpers each build one piece, and the truck, bus and car
 * getters combine them into the matching options type.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.here.sdk.core.GeoPolygon
import com.here.sdk.core.UnitSystem
import com.here.sdk.routing.AvoidBoundingBoxAreaOptions
import com.here.sdk.routing.AvoidPolygonAreaOptions
import com.here.sdk.routing.AvoidanceOptions
import com.here.sdk.routing.BusOptions
import com.here.sdk.routing.CarOptions
import com.here.sdk.routing.RoadFeatures
import com.here.sdk.routing.RouteHandle
import com.here.sdk.routing.RouteOptions
import com.here.sdk.routing.RouteTextOptions
import com.here.sdk.routing.SegmentReference
import com.here.sdk.routing.TravelDirection
import com.here.sdk.routing.TruckOptions
import com.here.sdk.routing.Waypoint
import com.here.sdk.routing.WaypointType
import com.here.sdk.transport.BusSpecifications
import com.here.sdk.transport.HazardousMaterial
import com.here.sdk.transport.TruckSpecifications
import com.obmevan.obmevan.ext.toGeoBox
import com.obmevan.obmevan.ext.toGeoCoordinates
import com.obmevan.obmevan.ext.toTrafficOptimizationMode
import com.obmevan.obmevan.ext.toTransportMode

class RouteParameterParser(private val params: RouteParameters) {

    /**
     * Each intermediate waypoint becomes STOPOVER when isStopWaypoint is true, otherwise
     * PASS_THROUGH.
     */
    private fun parseWaypoints(): List<Waypoint> {
        return params.waypoints.map { routeParamsWaypoint ->
            val type =
                if (routeParamsWaypoint.isStopWaypoint) WaypointType.STOPOVER else WaypointType.PASS_THROUGH
            val segmentId = routeParamsWaypoint.segmentId

            Waypoint(routeParamsWaypoint.location.toGeoCoordinates()).apply {
                this.type = type
                // An empty segmentId leaves segmentHint unset; any other value is wrapped as a
                // SegmentReference.
                if (segmentId.isNotEmpty()) {
                    this.segmentHint = SegmentReference(segmentId)
                }
            }
        }
    }

    /**
     * Order is origin, then params.waypoints in their given order, then destination, so two
     * intermediate waypoints give a list of four; origin and destination keep the SDK default
     * type.
     */
    val routeWaypoints: List<Waypoint> get() =
        Waypoint(params.origin.toGeoCoordinates()).let { routeFromWaypoint ->
            Waypoint(params.destination.toGeoCoordinates()).let { routeToWaypoint ->
                mutableListOf<Waypoint>()
                    .apply { add(routeFromWaypoint) }
                    .apply { addAll(parseWaypoints()) }
                    .apply { add(routeToWaypoint) }
            }
        }

    /**
     * Yields a list containing only GAS when rvPropane is set, otherwise an empty list.
     */
    private fun getHazardousMaterials(): List<HazardousMaterial> =
        mutableListOf<HazardousMaterial>().apply {
            if (params.rvPropane) {
                add(HazardousMaterial.GAS)
            }
        }

    private fun getRouteTextOptions(): RouteTextOptions =
        RouteTextOptions().apply {
            // Any value other than metric falls back to US imperial units.
            unitSystem = if (params.metricMode) UnitSystem.METRIC else UnitSystem.IMPERIAL_US
        }

    /**
     * Null when params carries no stored handle.
     */
    val routeHandle: RouteHandle? get() {
        val handle = params.routeHandle
        return if (handle != null) RouteHandle(handle) else null
    }


    private fun getTruckSpecifications(): TruckSpecifications =
        TruckSpecifications().apply {
            // The SDK fields are in kilograms and centimeters and no unit conversion happens here,
            // so params must already hold those units.
            grossWeightInKilograms = params.rvWeight.toInt()
            heightInCentimeters = params.rvHeight.toInt()
            lengthInCentimeters = params.rvLength.toInt()
        }

    /**
     * Uses the same three params values as the truck specifications.
     */
    private fun getBusSpecifications(): BusSpecifications =
        BusSpecifications().apply {
            grossWeightInKilograms = params.rvWeight.toInt()
            heightInCentimeters = params.rvHeight.toInt()
            lengthInCentimeters = params.rvLength.toInt()
        }

    /**
     * Each avoid flag that is true adds one road feature; with avoidFerry and avoidToll set the
     * list is FERRY then TOLL_ROAD, and with all flags false it is empty.
     */
    private fun getAvoidanceOptions(): AvoidanceOptions =
        mutableListOf<RoadFeatures>().apply {
            if (params.avoidFerry) {
                add(RoadFeatures.FERRY)
            }
            if (params.avoidHighway) {
                add(RoadFeatures.CONTROLLED_ACCESS_HIGHWAY)
            }
            if (params.avoidToll) {
                add(RoadFeatures.TOLL_ROAD)
            }
            if (params.avoidTunnel) {
                add(RoadFeatures.TUNNEL)
            }
            if (params.avoidUnpaved) {
                add(RoadFeatures.DIRT_ROAD)
            }
            if (params.avoidUTurns) {
                add(RoadFeatures.U_TURNS)
            }

        }.let { roadFeatures ->
            val options = AvoidanceOptions()
            options.roadFeatures = roadFeatures

            // Each bounding box in params becomes one avoid-area option.
            val bboxAvoidanceOps = params.avoidBoundingBoxAreas.map { bbox ->
                AvoidBoundingBoxAreaOptions(bbox.toGeoBox())
            }


            // Each list of locations forms one polygon, its vertices in the order given.
            val geoPolygons = params.avoidPolygonAreas.map { locations ->
                GeoPolygon(locations.map { it.toGeoCoordinates() })
            }

            val polygonAvoidanceOps = geoPolygons.map { AvoidPolygonAreaOptions(it) }

            // ref.direction is used as an index into TravelDirection.values(), so it must lie from
            // zero to one less than that array's size or an ArrayIndexOutOfBoundsException is
            // thrown.
            options.segments = params.avoidSegments.map { ref ->
                SegmentReference(ref.id, TravelDirection.values()[ref.direction])
            }

            options.avoidBoundingBoxAreasOptions = bboxAvoidanceOps
            options.avoidPolygonAreasOptions = polygonAvoidanceOps
            options
        }

    private fun getRouteOptions(): RouteOptions =
        RouteOptions().apply {
            // Turned on so that routes computed with these options can return a handle for later
            // reuse.
            enableRouteHandle = true
            trafficOptimizationMode = params.trafficOptimizationMode.toTrafficOptimizationMode()
            alternatives = params.alternatives
            speedCapInMetersPerSecond = params.speedCapInMetersPerSecond
        }

    val transportMode get() =
        params.transportMode.toTransportMode()

    val truckOptions: TruckOptions get() {
        // Only the truck options carry hazardous materials.
        return TruckOptions().apply {
            avoidanceOptions = getAvoidanceOptions()
            hazardousMaterials = getHazardousMaterials()
            textOptions = getRouteTextOptions()
            truckSpecifications = getTruckSpecifications()
            routeOptions = getRouteOptions()
        }
    }

    val busOptions: BusOptions get() {
        // Same pieces as the truck options except no hazardous materials, and bus specifications
        // in place of truck ones.
        return BusOptions().apply {
            avoidanceOptions = getAvoidanceOptions()
            textOptions = getRouteTextOptions()
            busSpecifications = getBusSpecifications()
            routeOptions = getRouteOptions()
        }
    }

    val carOptions: CarOptions get() {
        // Car options get no vehicle specifications or hazardous materials.
        return CarOptions().apply {
            avoidanceOptions = getAvoidanceOptions()
            textOptions = getRouteTextOptions()
            routeOptions = getRouteOptions()
        }
    }
}
