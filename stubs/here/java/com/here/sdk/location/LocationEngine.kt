// Stand-in for the HERE SDK (not served by any registry): the device positioning engine, handing on
// to Android's LocationManager (GPS provider).
package com.here.sdk.location

import android.content.Context
import android.location.LocationManager
import android.os.Looper
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.Location
import com.here.sdk.core.LocationListener
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.errors.InstantiationErrorException
import java.util.Date

enum class LocationAccuracy { BEST_AVAILABLE, NAVIGATION, SUB_METER_NAVIGATION, TENS_OF_METERS, HUNDREDS_OF_METERS, KILOMETERS }

enum class LocationEngineStatus { ENGINE_STARTED, ALREADY_STARTED, ENGINE_STOPPED, MISSING_PERMISSIONS, NOT_ALLOWED, ENGINE_STARTING_FAILED }

/** Needs the shared SDKNativeEngine, whose context gives the device's LocationManager. */
class LocationEngine @Throws(InstantiationErrorException::class) constructor() {
    private val manager = (SDKNativeEngine.getSharedInstance() ?: throw InstantiationErrorException("SDKNativeEngine is not initialized"))
        .context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val listeners = mutableListOf<LocationListener>()
    var isStarted = false
        private set
    /** The last fix this engine received. */
    var lastKnownLocation: Location? = null
        private set

    private val deviceListener = android.location.LocationListener { fix ->
        val location = Location(GeoCoordinates(fix.latitude, fix.longitude)).apply {
            time = Date(fix.time)
            if (fix.hasSpeed()) speedInMetersPerSecond = fix.speed.toDouble()
            if (fix.hasBearing()) bearingInDegrees = fix.bearing.toDouble()
            if (fix.hasAccuracy()) horizontalAccuracyInMeters = fix.accuracy.toDouble()
        }
        lastKnownLocation = location
        listeners.toList().forEach { it.onLocationUpdated(location) }
    }

    fun addLocationListener(listener: LocationListener) { listeners += listener }
    fun removeLocationListener(listener: LocationListener) { listeners -= listener }

    /** Every fix of the device's GPS provider arrives on the main thread. */
    fun start(accuracy: LocationAccuracy): LocationEngineStatus {
        // This stub ignores the accuracy argument and always asks Android's GPS provider for every
        // fix, with no minimum time or distance between fixes. The HERE SDK's engine instead picks
        // its positioning mode from the requested accuracy.
        if (isStarted) return LocationEngineStatus.ALREADY_STARTED
        try {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, deviceListener, Looper.getMainLooper())
        } catch (e: SecurityException) {
            return LocationEngineStatus.MISSING_PERMISSIONS
        }
        isStarted = true
        return LocationEngineStatus.ENGINE_STARTED
    }

    fun stop() {
        manager.removeUpdates(deviceListener)
        isStarted = false
    }
}
