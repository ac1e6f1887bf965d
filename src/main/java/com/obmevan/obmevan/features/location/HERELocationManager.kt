/*
 * Routes HERE location fixes to Kotlin listeners and to the JavaScript Location module through one
 * shared HereLocationProvider. initialize() must run first: it tears down any earlier provider and
 * listener list, then wires the new provider's callback. Listeners join through the start methods
 * and leave through the stop methods. The engine keeps running while any listener remains or while
 * skipEngineStop is set. Before initialize(), provider is null, so start and stop only change the
 * listener list.
 */
package com.obmevan.obmevan.features.location

import android.util.Log
import com.facebook.react.bridge.ReactApplicationContext
import com.here.sdk.core.Location
import com.here.sdk.core.LocationListener

object HERELocationManager {

    private var isNavigationMode = false
    internal val listeners: MutableList<LocationListener> = mutableListOf()
    private var provider: HereLocationProvider? = null
    /**
     * When true, removing the last listener leaves the engine running; cleanup() resets it to
     * false.
     */
    var skipEngineStop = false
    private const val TAG = "LocationProvider"


    /**
     * Require a context to initialize the LocationProvider.
     */
    fun initialize(
        context: ReactApplicationContext
    ) {
        cleanup()
        provider = HereLocationProvider()

        // Looked up once and captured by the callback. If it is null, fixes still reach the
        // listeners but nothing goes to JavaScript.
        val nativeModule = context.getNativeModule(
            LocationModule::class.java
        )

        provider?.onLocationListener = { location ->
            // Notify listeners directly with HERE LocationEngine update
            listeners.forEach { it.onLocationUpdated(location) }

            nativeModule?.onLocationChange(
                latitude = location.coordinates.latitude,
                longitude = location.coordinates.longitude,
                timestamp = location.time.time
            )
        }
    }

    private fun cleanup() {
        provider?.stopLocationUpdates()
        provider?.onLocationListener = null
        listeners.clear()
        isNavigationMode = false
        skipEngineStop = false
    }

    private fun startLocating(listener: LocationListener) {
        // Adding the same listener twice keeps one entry, so a single stop call removes it.
        if (listeners.indexOf(listener) == -1) {
            listeners.add(listener)
        }

        // A new listener gets the last known fix at once, before the engine's next update.
        getLastLocation()?.let {
            listener.onLocationUpdated(it)
        }

        provider?.startLocationUpdates()
    }

    private fun stopLocating(listener: LocationListener) {
        listeners.remove(listener)

        if (listeners.isEmpty() && !skipEngineStop) {
            provider?.stopLocationUpdates()
            Log.i(TAG, "stopLocating: no listeners!")
        }
    }

    fun startLocatingForNavigation(listener: LocationListener) {
        isNavigationMode = true
        startLocating(listener)
    }

    fun stopLocatingForNavigation(listener: LocationListener) {
        isNavigationMode = false
        stopLocating(listener)
    }

    fun startLocatingForMaps(listener: LocationListener) {
        startLocating(listener)
    }

    fun stopLocatingForMaps(listener: LocationListener) {
        stopLocating(listener)
    }


    fun getLastLocation(): Location? =
        provider?.getLastKnownLocation()
}
