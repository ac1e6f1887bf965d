// Stand-in for the HERE SDK (not served by any registry): a position fix and its listener.
package com.here.sdk.core

import java.util.Date

class Location(var coordinates: GeoCoordinates) {
    var speedInMetersPerSecond: Double? = null
    var bearingInDegrees: Double? = null
    var horizontalAccuracyInMeters: Double? = null
    var time: Date = Date()
}

fun interface LocationListener {
    fun onLocationUpdated(location: Location)
}
