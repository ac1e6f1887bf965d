// Stand-in for the HERE SDK (not served by any registry): the device positioning engine.
package com.here.sdk.location

import com.here.sdk.core.Location
import com.here.sdk.core.LocationListener
import com.here.sdk.core.errors.InstantiationErrorException

enum class LocationAccuracy { BEST_AVAILABLE, NAVIGATION, SUB_METER_NAVIGATION, TENS_OF_METERS, HUNDREDS_OF_METERS, KILOMETERS }

enum class LocationEngineStatus { ENGINE_STARTED, ALREADY_STARTED, ENGINE_STOPPED, MISSING_PERMISSIONS, NOT_ALLOWED, ENGINE_STARTING_FAILED }

class LocationEngine @Throws(InstantiationErrorException::class) constructor() {
    val listeners = mutableListOf<LocationListener>()
    var isStarted = false
        private set
    var accuracy: LocationAccuracy? = null
        private set
    var lastKnownLocation: Location? = null
        private set

    fun addLocationListener(listener: LocationListener) { listeners += listener }
    fun removeLocationListener(listener: LocationListener) { listeners -= listener }

    fun start(accuracy: LocationAccuracy): LocationEngineStatus {
        if (isStarted) return LocationEngineStatus.ALREADY_STARTED
        this.accuracy = accuracy
        isStarted = true
        return LocationEngineStatus.ENGINE_STARTED
    }

    fun stop() { isStarted = false }
}
