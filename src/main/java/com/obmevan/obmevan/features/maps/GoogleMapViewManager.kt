/*
 * Registers the Google-backed map view with React Native under the name GoogleMapView. It reuses
 * the base manager's props, commands and marker handling, and exports an onMapReady direct event
 * alongside onBoundsChange.
 */
package com.obmevan.obmevan.features.maps

import com.facebook.react.bridge.ReactContext
import com.facebook.react.common.MapBuilder
import com.obmevan.obmevan.features.maps.google.GoogleMapView

/**
 * Implements the [GoogleMapView].
 */
class GoogleMapViewManager(reactContext: ReactContext) : AbstractMapViewManager<GoogleMapView>(reactContext) {

    override fun instantiateView(reactContext: ReactContext) = GoogleMapView(reactContext)

    override fun getExportedCustomDirectEventTypeConstants(): MutableMap<String, Any> =
        super.getExportedCustomDirectEventTypeConstants().apply {
            put(
                "onMapReady",
                MapBuilder.of("registrationName", "onMapReady")
            )
        }

    override fun getName() = "GoogleMapView"
}
