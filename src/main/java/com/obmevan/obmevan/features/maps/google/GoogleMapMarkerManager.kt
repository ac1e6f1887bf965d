package com.obmevan.obmevan.features.maps.google

import com.facebook.react.bridge.ReactContext
import com.obmevan.obmevan.features.maps.marker.AbstractMapMarkerManager

/**
 * Creates and manages a single [GoogleMapMarker]. This is the entry point to the marker creation
 * for our google maps markers.
 *
 * @see AbstractMapMarkerManager
 *
 * @param context The current context we're in.
 */
class GoogleMapMarkerManager(context: ReactContext) :
    AbstractMapMarkerManager<GoogleMapMarker>(context) {
    /**
     * React Native looks up the native component by this name, so it must match the name used on
     * the JavaScript side.
     */
    override fun getName(): String {
        return "GoogleMapMarker"
    }

    /**
     * The marker receives this manager so it can reach the manager that created it.
     */
    override fun instantiateView(reactContext: ReactContext): GoogleMapMarker {
        return GoogleMapMarker(reactContext, requestManager, this);
    }
}
