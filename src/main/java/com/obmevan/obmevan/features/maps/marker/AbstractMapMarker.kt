package com.obmevan.obmevan.features.maps.marker

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.CustomTarget
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.views.view.ReactViewGroup
import com.obmevan.obmevan.domain.RVLLocation
import com.obmevan.obmevan.domain.RVLMarkerIcon
import com.obmevan.obmevan.ext.MoshiParser
import com.obmevan.obmevan.ext.didSet
import com.obmevan.obmevan.ext.loadImageFromPNG
import com.obmevan.obmevan.features.maps.MarkerSharedIcon

/**
 * Base ViewGroup for map markers whose icon and coordinates are set from JS.
 */
abstract class AbstractMapMarker internal constructor(
    context: Context,
    private val requestManager: RequestManager,
    private val viewManager: AbstractMapMarkerManager<*>
) : ReactViewGroup(context) {

    /**
     * Decodes the JS map through a JSON round-trip into RVLMarkerIcon. A null or undecodable value
     * logs a warning and keeps the current icon.
     */
    var icon: ReadableMap? by didSet(null) {
        icon?.let {
            var parsed: RVLMarkerIcon? = null
            try {
                MoshiParser.toJsonString(it.toHashMap(), Map::class.java)?.let { json ->
                    parsed = MoshiParser.fromJsonString(json, RVLMarkerIcon::class.java)
                }
            } catch (e: Exception) {
                Log.w("DataExt", "Failed to decode the passed ReadableMap from JS!", e)
            }
            parsed?.let { data ->
                loadIcon(data)
            }
        }
    }
    /**
     * Decoded the same way as icon. A null or undecodable value leaves the marker where it was,
     * because onCoordinatesSet is not called.
     */
    var coordinates: ReadableMap? by didSet(null) {
        coordinates?.let {
            var parsed: RVLLocation? = null
            try {
                MoshiParser.toJsonString(it.toHashMap(), Map::class.java)?.let { json ->
                    parsed = MoshiParser.fromJsonString(json, RVLLocation::class.java)
                }
            } catch (e: Exception) {
                Log.w("DataExt", "Failed to decode the passed ReadableMap from JS!", e)
            }
            parsed?.let { data ->
                onCoordinatesSet(data)
            }
        }
    }

    private var cacheKey: String? = null
    private var target: CustomTarget<Bitmap>? = null

    private fun loadIcon(data: RVLMarkerIcon) {
        // For shared markers, we need to make sure we're loading only one icon for each source
        // and that currently we don't have the same source in use
        val iconKey = "${data.uri}-${data.size}"
        // Leave the previous shared icon first, without cancelling, so that a load still serving
        // other markers on the old key keeps running.
        removeMarkerFromCache(cacheKey, false)

        val sharedIcon = viewManager.getSharedIcon(iconKey)
        sharedIcon?.addMarker(this)

        // When the shared icon reports that no load is needed, this marker does not start one. It
        // gets its bitmap through the shared icon instead.
        val shouldLoadImage = sharedIcon?.shouldLoadImage() ?: false

        // Stored even when no load starts, so that onDestroy still deregisters this marker.
        cacheKey = iconKey

        if (!shouldLoadImage) {
            // This marker started no load for this key, so onDestroy must not cancel one.
            target = null
            return
        }

        // Both callbacks hold the instance fetched above, so a load that finishes after its entry
        // was dropped does not create the entry again.
        target = context.loadImageFromPNG(
            data.uri,
            requestManager,
            data.size,
            data.size,
            onImageLoaded = { iconBitmap ->
                sharedIcon?.updateIcon(iconBitmap)
            },
            onError = {
                sharedIcon?.cancelIconLoading()
            }
        )
    }

    private fun removeMarkerFromCache(key: String?, shouldCancel: Boolean) {
        key?.let {
            val sharedMarker = viewManager.getSharedIcon(key)
            sharedMarker?.removeMarker(this)
            if (shouldCancel) {
                sharedMarker?.cancelIconLoading()
            }
            viewManager.removeSharedIconIfEmpty(key)
        }
    }

    abstract fun onCoordinatesSet(coordinates: RVLLocation)
    abstract fun onIconSet(icon: Bitmap)
    abstract fun onZIndexSet(index: Int)

    /**
     * Only a marker that started a load (target set) cancels the shared loading when it leaves.
     */
    open fun onDestroy() {
        requestManager.clear(target)
        removeMarkerFromCache(cacheKey, target != null)
    }
}
