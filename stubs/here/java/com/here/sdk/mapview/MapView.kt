// Stand-in for the HERE SDK (not served by any registry): the map view (an Android view that draws nothing; touches reach its gestures).
package com.here.sdk.mapview

import android.content.Context
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout
import com.here.sdk.core.Anchor2D
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.Point2D
import com.here.sdk.core.Rectangle2D
import com.here.sdk.gestures.Gestures

enum class MapProjection { WEB_MERCATOR, GLOBE }

class MapViewOptions {
    var projection = MapProjection.GLOBE
}

class MapContext
class HereMap(val mapContext: MapContext)

interface MapViewBase {
    val mapScene: MapScene
    val camera: MapCamera
    val gestures: Gestures
    val mapContext: MapContext
    fun geoToViewCoordinates(coordinates: GeoCoordinates): Point2D?
    fun pick(filter: MapScene.MapPickFilter?, rectangle: Rectangle2D, callback: MapPickCallback)

    fun interface MapPickCallback { fun onPickMap(result: MapPickResult?) }
}

class MapView(context: Context, val options: MapViewOptions = MapViewOptions()) : FrameLayout(context), MapViewBase {
    override val mapContext = MapContext()
    val hereMap = HereMap(mapContext)
    override val mapScene = MapScene()
    override val camera = MapCamera(this)
    override val gestures = Gestures(camera)
    val pixelScale: Double get() = resources.displayMetrics.density.toDouble()
    var isValid = false
        private set
    var isResumed = false
        private set
    var watermarkLocation: Pair<Anchor2D, Point2D>? = null
        private set

    fun onCreate(savedInstanceState: Bundle?) { isValid = true }
    fun onResume() { isResumed = true }
    fun onPause() { isResumed = false }
    fun onDestroy() { isValid = false }
    fun setWatermarkLocation(anchor: Anchor2D, offset: Point2D) { watermarkLocation = anchor to offset }

    override fun geoToViewCoordinates(coordinates: GeoCoordinates): Point2D? = camera.geoToView(coordinates)

    /** The visible area changes with the size, as a renderer redraws. */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) = camera.notifyListeners()

    /** Touches become the gestures' tap, scroll and fling. */
    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Only tap, scroll and fling are detected. Pinch, rotate, double tap and long press, which
        // the SDK's gestures offer, never fire here.
        override fun onDown(e: MotionEvent) = true
        override fun onSingleTapUp(e: MotionEvent) = true.also { gestures.tapListener?.onTap(Point2D(e.x.toDouble(), e.y.toDouble())) }
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dx: Float, dy: Float) = true.also { gestures.scrollHandler.onScroll(dx, dy) }
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, vx: Float, vy: Float) = true.also { gestures.flingHandler.onFling(vx, vy) }
    })
    override fun onTouchEvent(event: MotionEvent) = detector.onTouchEvent(event)

    /** Picks the scene's markers whose view position lies in the rectangle. */
    override fun pick(filter: MapScene.MapPickFilter?, rectangle: Rectangle2D, callback: MapViewBase.MapPickCallback) {
        // The filter argument is ignored. Only markers are returned, whereas the SDK's pick result
        // can also list polylines, polygons and other items.
        val markers = mapScene.markers.filter { geoToViewCoordinates(it.coordinates)?.let(rectangle::contains) == true }
        callback.onPickMap(MapPickResult(MapPickResult.PickMapItemsResult(markers)))
    }
}
