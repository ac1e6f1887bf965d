// Stand-in for the HERE SDK (not served by any registry): gesture listeners and the map view's gesture handler.
package com.here.sdk.gestures

import com.here.sdk.core.Angle
import com.here.sdk.core.Point2D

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

class Gestures {
    var tapListener: TapListener? = null
    var panListener: PanListener? = null
    var pinchRotateListener: PinchRotateListener? = null
    val disabledDefaultActions = mutableSetOf<GestureType>()
    var scrollHandler = ScrollHandler { _, _ -> }
    var scaleHandler = ScaleHandler { _, _, _ -> }
    var flingHandler = FlingHandler { _, _ -> }

    fun disableDefaultAction(type: GestureType) { disabledDefaultActions += type }
    fun enableDefaultAction(type: GestureType) { disabledDefaultActions -= type }
}
