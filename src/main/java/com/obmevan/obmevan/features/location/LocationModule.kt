/*
 * Turns coordinate updates into "onLocationChange" events for JavaScript, packing them in a
 * NativeLocation before passing them to emit. getConstants() exports the same event name, so the
 * script side can subscribe without its own copy of the string.
 */
package com.obmevan.obmevan.features.location

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.module.annotations.ReactModule
import com.obmevan.obmevan.ext.emit

const val ON_LOCATION_CHANGE = "onLocationChange"

@ReactModule(name = LocationModule.NAME)
class LocationModule(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    companion object {
        const val NAME = "Location"
    }

    override fun getConstants(): MutableMap<String, Any> {
        val map: MutableMap<String, Any> = mutableMapOf()
        map["ON_LOCATION_CHANGE"] = ON_LOCATION_CHANGE
        return map
    }

    /**
     * Called by HERELocationManager for each fix, with timestamp in milliseconds since the epoch.
     */
    fun onLocationChange(latitude: Double, longitude: Double, timestamp: Long) {
        val location = NativeLocation(
            latitude = latitude,
            longitude = longitude,
            timestamp =  timestamp
        )

        // Emit event to react native
        reactContext.emit(ON_LOCATION_CHANGE, location)
    }

    override fun getName(): String {
        return NAME
    }

}
