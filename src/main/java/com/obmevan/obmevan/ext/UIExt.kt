/*
 * Bridges native Android code to React Native and the HERE map SDK. Global events go to JavaScript
 * through the device event emitter; emit and emitList first encode Codable values and log any
 * failure. Per-view events go through RCTEventEmitter, keyed by the view's id. findView and
 * findViewOrNull resolve a React tag to a typed view on the UI queue thread and pass it to a
 * callback. Marker icons are loaded with Glide into a CustomTarget. getMapMarker builds a HERE
 * MapMarker, swaps in the icon once the load finishes, and keeps the target in the marker's
 * metadata.
 */
package com.obmevan.obmevan.ext

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log
import android.view.View
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.uimanager.UIManagerHelper
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.facebook.react.views.imagehelper.ImageSource
import com.google.android.gms.maps.model.LatLng
import com.here.sdk.core.Anchor2D
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.Metadata
import com.here.sdk.core.Point2D
import com.here.sdk.mapview.MapImageFactory
import com.here.sdk.mapview.MapMarker
import com.obmevan.obmevan.domain.MarkerMetadata
import com.obmevan.obmevan.domain.RVLLocation
import com.obmevan.obmevan.domain.RVLMarker
import com.obmevan.obmevan.features.turnbyturn.RVLPoint

const val ANDROID_RESOURCE_SCHEME = "android.resource"
const val TAG = "UIExt"

/**
 * Has no try/catch, so a failure here reaches the caller, unlike emit and emitList, which wrap
 * this call.
 */
fun ReactContext.emitPrimitive(event: String, args: Any?) {
    getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit(event, args)
}

/**
 * A null collection skips encodeCodable through the safe call and is emitted as a null payload.
 */
fun ReactContext.emitList(event: String, args: Collection<Codable>? = null) {
    try {
        emitPrimitive(event, args?.encodeCodable())
    } catch (e: Exception) {
        Log.w("DataExt", "emit: failed to emit $event", e)
    }
}

fun ReactContext.emit(event: String, args: Codable? = null) {
    try {
        emitPrimitive(event, args?.encode())
    } catch (e: Exception) {
        Log.w("DataExt", "emit: failed to emit $event", e)
    }
}

/**
 * Throws ClassCastException if the view's context is not a ReactContext; the event is addressed to
 * the React component whose tag equals this view's id.
 */
fun View.dispatchEvent(name: String, data: WritableMap?) {
    (context as ReactContext)
        .getJSModule(RCTEventEmitter::class.java)
        .receiveEvent(
            this.id,
            name,
            data)
}

/**
 * The callback runs only when the tag resolves to a view of type T; a missing view or a type
 * mismatch is only logged, so the caller gets no signal.
 */
inline fun <reified T> ReactContext.findView(tag: Int, noinline callback: (T) -> Unit) {
    runOnUiQueueThread {
        try {
            val uiManager = UIManagerHelper.getUIManagerForReactTag(this, tag)
            val view = uiManager?.resolveView(tag)
            if (view == null) {
                Log.d(TAG, "findView: view with tag $tag not found")
                return@runOnUiQueueThread
            }
            if (view is T) {
                callback(view)
            } else {
                Log.d(TAG, "findView: view is not of type ${T::class.java}")
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * Unlike findView, the callback is told about failure: it receives null when the view is missing,
 * of another type, or when resolution throws.
 */
inline fun <reified T> ReactContext.findViewOrNull(tag: Int, noinline callback: (T?) -> Unit) {
    runOnUiQueueThread {
        try {
            val uiManager = UIManagerHelper.getUIManagerForReactTag(this, tag)
            val view = uiManager?.resolveView(tag)
            if (view is T) {
                callback(view)
            } else {
                callback(null)
            }
        } catch (e: Exception) {
            Log.w(TAG, "findView: failed to resolve view!")
            callback(null)
        }
    }
}

fun Context.loadImageFromPNG(
    path: String,
    requestManager: RequestManager,
    width: Int,
    height: Int,
    onImageLoaded: (Bitmap) -> Unit,
    onError: (() -> Unit)? = null
): CustomTarget<Bitmap> {
    // Passing width and height to CustomTarget makes Glide deliver the bitmap at that size;
    // onLoadCleared does nothing with the placeholder.
    val target = object : CustomTarget<Bitmap>(width, height) {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            onImageLoaded(resource)
        }

        override fun onLoadCleared(placeholder: Drawable?) {}

        override fun onLoadFailed(errorDrawable: Drawable?) {
            onError?.invoke()
        }
    }
    // Rewrite res:/ URIs to the android.resource scheme of this package
    val uri = Uri.parse(
        ImageSource(this, path).uri.toString()
            .replace("res:/", "${ANDROID_RESOURCE_SCHEME}://${packageName}/")
    )
    // The target is returned so the caller can keep a handle on this load request.
    requestManager.asBitmap().load(uri).into(target)
    return target
}

/**
 * The icon is requested as a square of size by size; any exception while starting the load is
 * logged and yields null instead of a target.
 */
fun RVLMarker.loadIcon(
    context: Context,
    requestManager: RequestManager,
    onImageLoaded: (Bitmap) -> Unit
): CustomTarget<Bitmap>? = try {
    context.loadImageFromPNG(this.content, requestManager, this.size, this.size, onImageLoaded)
} catch (e: Exception) {
    Log.w(TAG, "Failed to load the icon!")
    null
}

/**
 * Any exception yields null. The marker is returned before its icon arrives, and the loaded bitmap
 * later replaces the placeholder image.
 */
fun RVLMarker.getMapMarker(
    metaKey: String,
    context: Context,
    requestManager: RequestManager
): MapMarker? = try {
    val metadata = Metadata()
    val coordinate = GeoCoordinates(this.latitude.toDouble(), this.longitude.toDouble())
    // 1x1 placeholder image, replaced once the icon has loaded
    val image = MapImageFactory.fromBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
    val marker = MapMarker(coordinate, image)
    // The callback captures marker, so the new image lands on the same object already returned to
    // the caller.
    val target = loadIcon(context, requestManager) { bmp ->
        marker.image = MapImageFactory.fromBitmap(bmp)
    }
    // Stores the source marker together with its Glide target under metaKey, so both can be found
    // from the map marker later.
    metadata.setCustomValue(metaKey, MarkerMetadata(this, target))
    marker.metadata = metadata
    marker
} catch (e: Exception) {
    null
}

fun GeoCoordinates.toRVLLocation(): RVLLocation =
    RVLLocation(this.latitude, this.longitude)

fun LatLng.toRVLLocation(): RVLLocation =
    RVLLocation(this.latitude, this.longitude)

/**
 * Markers whose getMapMarker returns null are dropped, so the result can be shorter than the input
 * list.
 */
fun List<RVLMarker>.toTBTHereMapMarker(
    metaKey: String,
    context: Context,
    requestManager: RequestManager
): List<MapMarker> =
    this.mapNotNull { it.getMapMarker(metaKey, context, requestManager) }

fun RVLPoint.toPoint(): Point2D =
    Point2D(x.toDouble(), y.toDouble())

fun RVLPoint.toAnchor(): Anchor2D =
    Anchor2D(x.toDouble(), y.toDouble())
