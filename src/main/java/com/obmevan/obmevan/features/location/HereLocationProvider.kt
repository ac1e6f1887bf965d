/*
 * Wraps one HERE LocationEngine and forwards each fix to the onLocationListener callback. Start
 * and stop both check isStarted, so repeated calls neither add this listener twice nor stop an
 * idle engine. The engine runs at navigation accuracy.
 */
package com.obmevan.obmevan.features.location

import android.util.Log
import com.here.sdk.core.Location
import com.here.sdk.core.LocationListener
import com.here.sdk.location.LocationAccuracy
import com.here.sdk.location.LocationEngine
import com.here.sdk.location.LocationEngineStatus

class HereLocationProvider : LocationListener {

    private val locationEngine = LocationEngine()
    var onLocationListener: ((Location) -> Unit)? = null

    companion object {
        private const val TAG = "LocationProvider"
    }

    fun startLocationUpdates() {
        if (locationEngine.isStarted) return

        // Add listener
        locationEngine.addLocationListener(this)

        // Start engine
        val status = locationEngine.start(LocationAccuracy.NAVIGATION)
        // An engine that did not start keeps no listener, so a later start adds it only once.
        if (!locationEngine.isStarted) locationEngine.removeLocationListener(this)
        // The status is only logged and the caller gets no result, so a permission failure shows
        // only in the log and in the engine staying stopped.
        if (status == LocationEngineStatus.MISSING_PERMISSIONS) {
            Log.d(TAG, "startLocating: missing permissions")
        }
        if (status == LocationEngineStatus.ENGINE_STARTED) {
            Log.i(TAG, "startLocating: engine started")
        }
    }

    fun stopLocationUpdates() {
        if (!locationEngine.isStarted) {
            return
        }
        locationEngine.removeLocationListener(this)
        locationEngine.stop()
    }

    /**
     * Read from the engine on each call, and null when it has none.
     */
    fun getLastKnownLocation(): Location? =
        locationEngine.lastKnownLocation

    override fun onLocationUpdated(location: Location) {
        onLocationListener?.invoke(location)
    }
}
