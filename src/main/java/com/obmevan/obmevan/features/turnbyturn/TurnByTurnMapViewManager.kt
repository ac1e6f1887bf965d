/*
 * Bridges a React Native native component to TurnByTurnMapView. React creates and drops view
 * instances through this manager, sets each JS prop through the matching @ReactProp setter, and
 * sends imperative commands through receiveCommand. Structured props and command arguments become
 * Kotlin models by a JSON round-trip through Moshi, so a payload that fails to decode arrives as
 * null instead of throwing. Several props reach the view as raw ReadableMap or ReadableArray
 * without decoding. The events onPan and onLoadScene flow the other way, from the view to JS.
 */
package com.obmevan.obmevan.features.turnbyturn

import android.util.Log
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.obmevan.obmevan.ext.MoshiParser
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType

// Converts a JS map into T by a JSON round-trip through Moshi; null if absent or undecodable.
private inline fun <reified T> ReadableMap?.decoded(): T? {
    if (this == null) return null
    return try {
        // The map is first serialised as an untyped Map and then parsed again as T, so key names
        // in the JS object must match T's JSON names; any decoding error ends in the catch below.
        val json = MoshiParser.toJsonString(toHashMap(), Map::class.java)
        if (json != null) MoshiParser.fromJsonString(json, T::class.java) else null
    } catch (e: Exception) {
        Log.w("DataExt", "Failed to decode the passed ReadableMap from JS!", e)
        null
    }
}

// Converts a JS array into a List<T> by a JSON round-trip through Moshi; null if absent or undecodable.
private inline fun <reified T> ReadableArray?.decoded(): List<T>? {
    if (this == null) return null
    return try {
        val json = MoshiParser.toJsonString(toArrayList().toList(), List::class.java)
        if (json != null) {
            // The element type is built at run time so that Moshi parses each element as T instead
            // of leaving it as an untyped map.
            val type: ParameterizedType = Types.newParameterizedType(List::class.java, T::class.java)
            MoshiParser.fromJsonString(json, type)
        } else {
            null
        }
    } catch (e: Exception) {
        Log.w("DataExt", "Failed to decode the passed ReadableArray from JS!", e)
        null
    }
}

@Suppress("unused", "UNUSED_PARAMETER")
class TurnByTurnMapViewManager(private val reactContext: ReactApplicationContext) :
    SimpleViewManager<TurnByTurnMapView>() {
    /**
     * JS must use this exact string to reference the component, so renaming it breaks the binding.
     */
    override fun getName(): String {
        return "TurnByTurnMapView"
    }

    override fun createViewInstance(reactContext: ThemedReactContext): TurnByTurnMapView {
        return TurnByTurnMapView(reactContext)
    }

    /**
     * Super runs first, then tracking is stopped, so it ends whenever React removes the view.
     */
    override fun onDropViewInstance(view: TurnByTurnMapView) {
        super.onDropViewInstance(view)
        view.stopTracking()
    }

    @ReactProp(name = "routes")
    fun setRouteList(mapView: TurnByTurnMapView, routes: ReadableArray?) {
        // A null or undecodable array sets routes to null, clearing any routes set before.
        mapView.routes = routes.decoded<MapRoute>()
    }

    @ReactProp(name = "cameraUpdate")
    fun setCameraUpdate(mapView: TurnByTurnMapView, cameraUpdate: ReadableMap?) {
        // Unlike the other decoded setters, a null prop returns early and leaves the previous
        // camera update in place; an undecodable map still sets null.
        if (cameraUpdate == null) {    return  }
        mapView.cameraUpdate = cameraUpdate.decoded<RVLCameraUpdate>()
    }

    @ReactProp(name = "selectedManeuver")
    fun setSelectedManeuver(mapView: TurnByTurnMapView, selection: ReadableMap?) {
        mapView.selectedManeuver = selection.decoded<SelectedManeuver>()
    }

    @ReactProp(name = "mapScheme")
    fun setMapScheme(mapView: TurnByTurnMapView, mapScheme: Int) {
        mapView.mapScheme = mapScheme
    }

    @ReactProp(name = "enableMapFeatures")
    fun setEnableMapFeatures(mapView: TurnByTurnMapView, features: ReadableMap?) {
        // This and the next few setters hand the raw JS value to the view undecoded, so a null
        // prop is stored as null.
        mapView.enableMapFeatures = features
    }

    @ReactProp(name = "disableMapFeatures")
    fun setDisableMapFeatures(mapView: TurnByTurnMapView, features: ReadableArray?) {
        mapView.disableMapFeatures = features
    }

    @ReactProp(name = "zoom")
    fun setZoom(mapView: TurnByTurnMapView, zoomLevel: ReadableMap?) {
        mapView.zoomLevel = zoomLevel
    }

    @ReactProp(name = "isLocationIndicatorVisible")
    fun setIsLocationIndicatorVisible(mapView: TurnByTurnMapView, isVisible: Boolean) {
        mapView.isLocationIndicatorVisible = isVisible
    }

    @ReactProp(name = "marker3DModel")
    fun setMarker3DModel(mapView: TurnByTurnMapView, model: ReadableMap?) {
        mapView.marker3DModel = model
    }

    @ReactProp(name = "markerList")
    fun setMarkerList(mapView: TurnByTurnMapView, markerList: ReadableArray?) {
        mapView.rvlMarkerList = markerList
    }

    @ReactProp(name = "cameraLimits")
    fun setCameraLimits(mapView: TurnByTurnMapView, cameraLimits: ReadableMap?) {
        // A decode failure is only logged, and the view receives null limits.
        mapView.cameraLimits = cameraLimits.decoded<RVLCameraLimits>()
    }

    @ReactProp(name = "watermarkLocation")
    fun setWatermarkLocation(mapView: TurnByTurnMapView, location: ReadableMap?) {
        mapView.watermarkLocation = location.decoded<WatermarkLocation>()
    }

    /**
     * Each key is an event name the view can emit, and registrationName is the JS prop that
     * receives it; for example, an onPan event calls the component's onPan callback.
     */
    override fun getExportedCustomDirectEventTypeConstants(): MutableMap<String, Any> {
        return MapBuilder.of(
            "onPan", MapBuilder.of("registrationName", "onPan"),
            "onLoadScene", MapBuilder.of("registrationName", "onLoadScene")
        )
    }

    override fun receiveCommand(
        root: TurnByTurnMapView,
        commandId: String?,
        args: ReadableArray?
    ) {
        super.receiveCommand(root, commandId, args)
        // Each command reads its payload from index 0 of args, and a null args array, a null map
        // or a failed decode skips the command silently. Unknown command ids do nothing beyond the
        // super call. zoomBy is the only command that passes a second argument, true, to the view.
        when (commandId) {
            "onScale" -> args?.getMap(0).decoded<RVLScaleEvent>()?.let { root.onScale(event = it) }
            "onFling" -> args?.getMap(0).decoded<RVLFlingEvent>()?.let { root.onFling(event = it) }
            "onScroll" -> args?.getMap(0).decoded<RVLScrollEvent>()?.let { root.onScroll(event = it) }
            "zoomBy" -> args?.getMap(0).decoded<RVLZoomLevel>()?.let { root.updateZoom(it, true) }
        }
    }
}
