/*
 * Registers the HERE-backed map view under the name HereMapView. On top of the base manager's
 * behaviour, it exports an onLoadScene event and passes weather-layer and map-feature props
 * straight to the view.
 */
package com.obmevan.obmevan.features.maps

import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.annotations.ReactProp
import com.obmevan.obmevan.features.maps.here.HereMapView

/**
 * Implements the [HereMapView].
 */
class HereMapViewManager(private val reactContext: ReactContext) : AbstractMapViewManager<HereMapView>(reactContext) {

    override fun instantiateView(reactContext: ReactContext) = HereMapView(reactContext)

    override fun getExportedCustomDirectEventTypeConstants(): MutableMap<String, Any> =
        super.getExportedCustomDirectEventTypeConstants().apply {
            // Added to the base map, so JS can subscribe to both onBoundsChange and onLoadScene.
            put(
                "onLoadScene",
                MapBuilder.of("registrationName", "onLoadScene")
            )
        }

    @ReactProp(name = "enableWeatherLayer")
    fun setEnableWeatherLayer(view: HereMapView, isEnabled: Boolean) = view.setWeatherLayer(isEnabled)

    @ReactProp(name = "enableMapFeatures")
    fun enableMapFeatures(view: HereMapView, features: ReadableMap?) {
      // The nullable map is passed on unchanged, leaving the view to decide what null means.
      view.setEnableMapFeatures(features)
    }

    @ReactProp(name = "disableMapFeatures")
    fun disableMapFeatures(view: HereMapView, features: ReadableArray?) {
      // The nullable array is likewise handed over unchanged.
      view.setDisableMapFeatures(features)
    }

    override fun getName() = "HereMapView"
}
