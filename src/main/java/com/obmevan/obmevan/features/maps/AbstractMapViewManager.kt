/*
 * Connects React Native to map views. Each view comes from the subclass's instantiateView and is
 * tied to the host lifecycle. Props and commands are forwarded to MapViewInterface methods, and
 * marker children are routed into the view's marker list. Object-shaped inputs such as center and
 * camera updates are decoded in two steps: Moshi writes the JS map out as JSON, then parses that
 * JSON into a domain type. A decode failure is logged and the input is dropped. The lifecycle
 * listener is stored on the view so that destroyView can unregister that same instance.
 */
package com.obmevan.obmevan.features.maps

import android.util.Log
import android.view.View
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.annotations.ReactProp
import com.obmevan.obmevan.domain.LookAtCameraUpdate
import com.obmevan.obmevan.domain.RVLLocation
import com.obmevan.obmevan.ext.MoshiParser
import com.obmevan.obmevan.features.maps.marker.AbstractMapMarker

/**
 * An abstract class for MapView React Managers
 */
abstract class AbstractMapViewManager<T : AbstractMapView>(private val reactContext: ReactContext) :
    ViewGroupManager<T>() {

    /**
     * Called once per createViewInstance to build the concrete map view.
     */
    abstract fun instantiateView(reactContext: ReactContext): T

    override fun createViewInstance(reactContext: ThemedReactContext): T {
        val view = instantiateView(reactContext)
        // Forwards host resume and pause to the view, and tears the view down when the host is
        // destroyed.
        val listener = object : LifecycleEventListener {
            override fun onHostResume() {
                view.onResume()
            }

            override fun onHostPause() {
                view.onPause()
            }

            override fun onHostDestroy() {
                destroyView(view)
            }

        }
        // Kept on the view so destroyView can later remove this exact listener.
        view.lifecycleEventListener = listener
        reactContext.addLifecycleEventListener(listener)
        return view
    }

    override fun onDropViewInstance(view: T) {
        // Both this drop path and onHostDestroy lead to destroyView, so onDestroy can be reached
        // from either.
        destroyView(view)
        super.onDropViewInstance(view)
    }

    internal fun destroyView(view: T) {
        // Uses the view's own ReactContext, not the manager's, to unregister the listener.
        view.context.removeLifecycleEventListener(view.lifecycleEventListener)
        view.onDestroy()
    }

    /**
     * Subclasses call this and put their own events into the returned map with apply.
     */
    override fun getExportedCustomDirectEventTypeConstants(): MutableMap<String, Any> =
        MapBuilder.of(
            "onBoundsChange",
            MapBuilder.of("registrationName", "onBoundsChange")
        )

    @ReactProp(name = "mapScheme")
    fun setMapScheme(view: T, @MapSchemes mapScheme: Int) = view.setMapScheme(mapScheme)

    @ReactProp(name = "zoomLevel")
    fun setZoomLevel(view: T, zoomLevel: Double) = view.setZoomLevel(zoomLevel)

    @ReactProp(name = "isPositionIndicatorVisible")
    fun setIsPositionIndicatorVisible(view: T, isVisible: Boolean) = view.setIsPositionIndicatorVisible(isVisible)

    @ReactProp(name = "center")
    fun setCenter(view: T, readableMap: ReadableMap?) {
        // A null prop leaves the current center unchanged.
        if (readableMap != null) {
            // Round-trip the JS map through JSON to decode it into a location
            var decoded: RVLLocation? = null
            try {
                val json = MoshiParser.toJsonString(readableMap.toHashMap(), Map::class.java)
                if (json != null) {
                    decoded = MoshiParser.fromJsonString(json, RVLLocation::class.java)
                }
            } catch (e: Exception) {
                Log.w("DataExt", "Failed to decode the passed ReadableMap from JS!", e)
            }
            // setGeoCenter runs only when decoding produced a location, so a malformed map keeps
            // the old center.
            decoded?.let(view::setGeoCenter)
        }
    }

    @ReactProp(name = "enableLocation")
    fun setEnableLocation(view: T, isEnabled: Boolean) {
        view.setLocationTracking(isEnabled)
    }

    /* COMMANDS */
    override fun receiveCommand(root: T, commandId: String?, args: ReadableArray?) {
        // The base handling runs first. Only "zoom" and "updateCamera" are acted on here, and
        // other ids fall through with no effect.
        super.receiveCommand(root, commandId, args)

        // "zoom" needs non-null args with a double at index 0. "updateCamera" is skipped quietly
        // when args or its first map is missing.
        when (commandId) {
            "zoom" -> setZoomLevel(root, args!!.getDouble(0))
            "updateCamera" -> {
                val map = args?.getMap(0)
                if (map != null) {
                    var decoded: LookAtCameraUpdate? = null
                    try {
                        val json = MoshiParser.toJsonString(map.toHashMap(), Map::class.java)
                        if (json != null) {
                            decoded = MoshiParser.fromJsonString(json, LookAtCameraUpdate::class.java)
                        }
                    } catch (e: Exception) {
                        Log.w("DataExt", "Failed to decode the passed ReadableMap from JS!", e)
                    }
                    // The camera moves only on a successful decode.
                    decoded?.let(root::updateCamera)
                }
            }
        }
    }

    /* CHILDREN */
    override fun addView(parent: T, child: View?, index: Int) {
        // Only markers are stored, so getChildCount and getChildAt see markers alone and ignore
        // any other child.
        if (child is AbstractMapMarker) {
            parent.addMarker(child, index)
        }
    }

    /**
     * The index refers to the marker list, not to the FrameLayout's real children.
     */
    override fun getChildAt(parent: T, index: Int): View = parent.getMarker(index)

    override fun removeViewAt(parent: T, index: Int) {
        parent.removeMarker(index)
    }

    override fun getChildCount(parent: T): Int = parent.getMarkerCount()
}
