/*
 * Base React Native view manager for map markers. Subclasses supply the view through
 * instantiateView, the icon, coordinates and zIndex props are forwarded to that view, and dropping
 * a view calls its onDestroy. The manager also owns a map of MarkerSharedIcon entries keyed by
 * each marker's icon key, so markers asking for the same key share one entry. Markers fetch an
 * entry with getSharedIcon and call removeSharedIconIfEmpty when they leave it, which drops the
 * entry once it has no markers.
 */
package com.obmevan.obmevan.features.maps.marker

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.obmevan.obmevan.features.maps.MarkerSharedIcon

abstract class AbstractMapMarkerManager<T : AbstractMapMarker>(
    context: Context
) : SimpleViewManager<T>() {

    protected val requestManager: RequestManager = Glide.with(context)
    /**
     * Reads happen without a lock; only creating and removing entries is synchronized on the
     * manager.
     */
    private val sharedIcons = mutableMapOf<String, MarkerSharedIcon>()

    abstract fun instantiateView(reactContext: ReactContext): T

    override fun createViewInstance(context: ThemedReactContext): T {
        return instantiateView(context)
    }

    /**
     * onDestroy runs first so the view clears its Glide request and leaves its shared-icon entry.
     */
    override fun onDropViewInstance(view: T) {
        view.onDestroy()
        super.onDropViewInstance(view)
    }

    fun getSharedIcon(uri: String): MarkerSharedIcon? {
        var sharedIcon = sharedIcons[uri]
        if (sharedIcon == null) {
            synchronized(this) {
                if (sharedIcons[uri] == null) {
                    sharedIcon = MarkerSharedIcon()
                    sharedIcons[uri] = sharedIcon
                }
            }
        }
        return sharedIcon
    }

    fun removeSharedIconIfEmpty(uri: String) {
        // There is no point to lock if there is no entry in sharedIcons
        val icon = sharedIcons[uri] ?: return
        if (!icon.hasMarkers()) {
            synchronized(this) {
                // Double-check after acquiring the lock
                val copy = sharedIcons[uri]
                if (copy != null && !copy.hasMarkers()) {
                    sharedIcons.remove(uri)
                }
            }
        }
    }

    @ReactProp(name = "icon")
    fun setIcon(view: T, icon: ReadableMap?) {
        view.icon = icon
    }

    @ReactProp(name = "coordinates")
    fun setCoordinates(view: T, coordinates: ReadableMap?) {
        view.coordinates = coordinates
    }

    @ReactProp(name = "zIndex")
    fun setZIndex(view: T, zIndex: Int) {
        view.onZIndexSet(zIndex)
    }

    /**
     * Lets JS receive onMarkerPress as a direct event prop.
     */
    override fun getExportedCustomDirectEventTypeConstants(): Map<String, Any> {
        return MapBuilder.of(
            "onMarkerPress",
            MapBuilder.of("registrationName", "onMarkerPress")
        )
    }
}
