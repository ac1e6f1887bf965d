// Stand-in for the HERE SDK (not served by any registry): loads road segments from the map data.
package com.here.sdk.mapdata

import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.routing.SegmentReference

class SegmentDataLoader(val engine: SDKNativeEngine) {
    /** Road segments within radiusInMeters of the coordinates (this stand-in loads no road network). */
    fun getSegmentsAroundCoordinates(coordinates: GeoCoordinates, radiusInMeters: Double): List<SegmentReference> = listOf()
}
