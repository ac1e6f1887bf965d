// Stand-in for the HERE SDK (not served by any registry): loads road segments from the map data. The
// stand-in's road network is the legs (point to point) of the routes its routing engines have built.
package com.here.sdk.mapdata

import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.routing.RouteBuilder
import com.here.sdk.routing.SegmentReference
import com.here.sdk.routing.distanceToSegment

class SegmentDataLoader(val engine: SDKNativeEngine) {
    /** Road segments within radiusInMeters of the coordinates. */
    fun getSegmentsAroundCoordinates(coordinates: GeoCoordinates, radiusInMeters: Double): List<SegmentReference> =
        RouteBuilder.knownLegs.filter { (a, b) -> distanceToSegment(coordinates, a, b) <= radiusInMeters }
            .map { (a, b) -> SegmentReference("here:cm:segment:${a.latitude},${a.longitude}:${b.latitude},${b.longitude}") }
}
