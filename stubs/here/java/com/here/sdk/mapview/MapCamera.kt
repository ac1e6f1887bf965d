// Stand-in for the HERE SDK (not served by any registry): the map camera, its updates and animations.
package com.here.sdk.mapview

import com.here.sdk.animation.AnimationListener
import com.here.sdk.animation.Easing
import com.here.sdk.core.AngleRange
import com.here.sdk.core.GeoBox
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.GeoCoordinatesUpdate
import com.here.sdk.core.GeoOrientation
import com.here.sdk.core.GeoOrientationUpdate
import com.here.sdk.core.Point2D
import com.here.sdk.core.Rectangle2D
import com.here.time.Duration

fun interface MapCameraListener { fun onMapCameraUpdated(state: MapCamera.State) }

data class MapMeasure(val kind: Kind, val value: Double) {
    enum class Kind { DISTANCE, ZOOM_LEVEL, SCALE }
}

data class MapMeasureRange(val kind: MapMeasure.Kind, val minimumValue: Double, val maximumValue: Double)

/** What a camera update asks for; each factory method fills its own fields. */
data class MapCameraUpdate(
    val target: GeoCoordinatesUpdate? = null,
    val targetBox: GeoBox? = null,
    val viewPoint: Point2D? = null,
    val viewRectangle: Rectangle2D? = null,
    val orientation: GeoOrientationUpdate? = null,
    val distance: MapMeasure? = null,
    val zoomLevel: Double? = null,
    val zoomFactor: Double? = null,
)

object MapCameraUpdateFactory {
    @JvmStatic fun lookToMatch(target: GeoCoordinates, viewPoint: Point2D) =
        MapCameraUpdate(target = GeoCoordinatesUpdate(target), viewPoint = viewPoint)
    @JvmStatic fun lookAt(box: GeoBox, orientation: GeoOrientationUpdate, viewRectangle: Rectangle2D) =
        MapCameraUpdate(targetBox = box, orientation = orientation, viewRectangle = viewRectangle)
    @JvmStatic fun lookAt(target: GeoCoordinatesUpdate, orientation: GeoOrientationUpdate, distance: MapMeasure) =
        MapCameraUpdate(target = target, orientation = orientation, distance = distance)
    @JvmStatic fun zoomBy(factor: Double, origin: Point2D) = MapCameraUpdate(zoomFactor = factor, viewPoint = origin)
    @JvmStatic fun zoomTo(level: Double) = MapCameraUpdate(zoomLevel = level)
}

data class MapCameraAnimation(val update: MapCameraUpdate, val duration: Duration, val easing: Easing)

object MapCameraAnimationFactory {
    @JvmStatic fun createAnimation(update: MapCameraUpdate, duration: Duration, easing: Easing) =
        MapCameraAnimation(update, duration, easing)
}

class MapCamera {
    data class State(
        val targetCoordinates: GeoCoordinates,
        val zoomLevel: Double,
        val orientationAtTarget: GeoOrientation,
        val distanceToTargetInMeters: Double,
    )

    class Limits {
        var tiltRange: AngleRange? = null
            private set
        var zoomRange: MapMeasureRange? = null
            private set
        fun setTiltRange(range: AngleRange) { tiltRange = range }
        fun setZoomRange(range: MapMeasureRange) { zoomRange = range }
    }

    val listeners = mutableListOf<MapCameraListener>()
    val limits = Limits()
    var principalPoint = Point2D(0.0, 0.0)
    var boundingBox: GeoBox? = null
    var state = State(GeoCoordinates(0.0, 0.0), 0.0, GeoOrientation(0.0, 0.0), 0.0)
        private set
    val updates = mutableListOf<MapCameraUpdate>()
    val animations = mutableListOf<Pair<MapCameraAnimation, AnimationListener?>>()

    fun addListener(listener: MapCameraListener) { listeners += listener }
    fun removeListener(listener: MapCameraListener) { listeners -= listener }

    private fun update(newState: State) {
        state = newState
        listeners.toList().forEach { it.onMapCameraUpdated(newState) }
    }

    fun lookAt(target: GeoCoordinates) = update(state.copy(targetCoordinates = target))
    fun zoomTo(zoomLevel: Double) = update(state.copy(zoomLevel = zoomLevel))
    fun applyUpdate(update: MapCameraUpdate) { updates += update }
    fun startAnimation(animation: MapCameraAnimation) { animations += animation to null }
    fun startAnimation(animation: MapCameraAnimation, listener: AnimationListener) { animations += animation to listener }
}
