// Stand-in for the HERE SDK (not served by any registry): gesture listeners and the map view's gesture handler.
package com.here.sdk.gestures

import com.here.sdk.core.Angle
import com.here.sdk.core.Point2D
import com.here.sdk.mapview.MapCamera
import com.here.sdk.mapview.MapCameraUpdateFactory

enum class GestureType { TAP, DOUBLE_TAP, TWO_FINGER_TAP, LONG_PRESS, PAN, TWO_FINGER_PAN, PINCH_ROTATE }

enum class GestureState { BEGIN, UPDATE, END, CANCEL; val value get() = ordinal }

fun interface TapListener { fun onTap(origin: Point2D) }

fun interface PanListener {
    fun onPan(state: GestureState, origin: Point2D, translation: Point2D, velocity: Double)
}

fun interface PinchRotateListener {
    fun onPinchRotate(state: GestureState, pinchOrigin: Point2D, rotationOrigin: Point2D, twoFingerDistance: Double, rotation: Angle)
}

fun interface ScrollHandler { fun onScroll(distanceX: Float, distanceY: Float) }
fun interface ScaleHandler { fun onScale(focusX: Float, focusY: Float, scaleFactor: Float) }
fun interface FlingHandler { fun onFling(velocityX: Float, velocityY: Float) }

/** Scrolls and flings move the camera (a fling glides on for FLING_SECONDS); a scale zooms about its focus. */
class Gestures(camera: MapCamera) {
    var tapListener: TapListener? = null
    var panListener: PanListener? = null
    var pinchRotateListener: PinchRotateListener? = null
    val disabledDefaultActions = mutableSetOf<GestureType>()
    val scrollHandler = ScrollHandler { dx, dy -> camera.moveBy(dx.toDouble(), dy.toDouble()) }
    val scaleHandler = ScaleHandler { x, y, factor ->
        camera.applyUpdate(MapCameraUpdateFactory.zoomBy(factor.toDouble(), Point2D(x.toDouble(), y.toDouble())))
    }
    val flingHandler = FlingHandler { vx, vy -> camera.moveBy(-vx * FLING_SECONDS, -vy * FLING_SECONDS) }

    fun disableDefaultAction(type: GestureType) { disabledDefaultActions += type }
    fun enableDefaultAction(type: GestureType) { disabledDefaultActions -= type }

    /** Shows the point that lies dx, dy pixels from the principal point there instead. */
    private fun MapCamera.moveBy(dx: Double, dy: Double) =
        applyUpdate(MapCameraUpdateFactory.lookToMatch(viewToGeo(Point2D(principalPoint.x + dx, principalPoint.y + dy)), principalPoint))

    private companion object { const val FLING_SECONDS = 0.25 }
}
