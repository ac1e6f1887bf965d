// Stand-in for the HERE SDK (not served by any registry): the map camera, its updates and animations.
package com.here.sdk.mapview

import android.view.View
import com.here.sdk.animation.AnimationListener
import com.here.sdk.animation.AnimationState
import com.here.sdk.animation.Easing
import com.here.sdk.core.AngleRange
import com.here.sdk.core.GeoBox
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.GeoCoordinatesUpdate
import com.here.sdk.core.GeoOrientation
import com.here.sdk.core.GeoOrientationUpdate
import com.here.sdk.core.Point2D
import com.here.sdk.core.Rectangle2D
import com.here.sdk.core.Size2D
import com.here.time.Duration
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sinh
import kotlin.math.tan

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

/**
 * A north-up Web Mercator camera over its view (tile size 256 px: zoom level z spans a world of
 * 256 * 2^z px); the target sits at the view's centre. The camera stands as far from the target as
 * 256 px span on the ground at the equator. Updates and animations apply at once.
 */
class MapCamera internal constructor(private val view: View) {
    data class State(
        val targetCoordinates: GeoCoordinates,
        val zoomLevel: Double,
        val orientationAtTarget: GeoOrientation,
        val distanceToTargetInMeters: Double,
    )

    /** Zoom (ZOOM_LEVEL or DISTANCE) and tilt ranges that every camera change is clamped to. */
    inner class Limits {
        var tiltRange: AngleRange? = null
            private set
        var zoomRange: MapMeasureRange? = null
            private set
        fun setTiltRange(range: AngleRange) { tiltRange = range; applyUpdate(MapCameraUpdate()) }
        fun setZoomRange(range: MapMeasureRange) { zoomRange = range; applyUpdate(MapCameraUpdate()) }
    }

    private val listeners = mutableListOf<MapCameraListener>()
    val limits = Limits()
    val principalPoint get() = Point2D(view.width / 2.0, view.height / 2.0)
    var state = State(GeoCoordinates(0.0, 0.0), 0.0, GeoOrientation(0.0, 0.0), EQUATOR)
        private set
    /** The visible area; null while the view has no size. */
    val boundingBox: GeoBox?
        get() = if (view.width == 0 || view.height == 0) null else
            GeoBox(viewToGeo(Point2D(0.0, view.height.toDouble())), viewToGeo(Point2D(view.width.toDouble(), 0.0)))

    fun addListener(listener: MapCameraListener) { listeners += listener }
    fun removeListener(listener: MapCameraListener) { listeners -= listener }
    internal fun notifyListeners() = listeners.toList().forEach { it.onMapCameraUpdated(state) }

    fun lookAt(target: GeoCoordinates) = applyUpdate(MapCameraUpdate(target = GeoCoordinatesUpdate(target)))
    fun zoomTo(zoomLevel: Double) = applyUpdate(MapCameraUpdateFactory.zoomTo(zoomLevel))
    /**
     * Duration and easing are ignored here, and the update lands at once. The HERE SDK animates
     * the camera over the given duration.
     */
    fun startAnimation(animation: MapCameraAnimation) = applyUpdate(animation.update)
    fun startAnimation(animation: MapCameraAnimation, listener: AnimationListener) {
        applyUpdate(animation.update)
        // The listener hears only COMPLETED, right after the jump. In the HERE SDK the animation
        // first reports STARTED and completes only when it ends.
        listener.onAnimationStateChanged(AnimationState.COMPLETED)
    }

    fun applyUpdate(update: MapCameraUpdate) {
        var zoom = update.zoomLevel ?: update.distance?.let { if (it.kind == MapMeasure.Kind.ZOOM_LEVEL) it.value else zoomAt(it.value) } ?: state.zoomLevel
        update.zoomFactor?.let { zoom += log2(it) }
        // A box is fitted into the view rectangle (the whole view without one), centred in it.
        val box = update.targetBox?.let { box ->
            val rect = update.viewRectangle ?: Rectangle2D(Point2D(0.0, 0.0), Size2D(view.width.toDouble(), view.height.toDouble()))
            val sw = project(box.southWestCorner, 0.0)
            val ne = project(box.northEastCorner, 0.0)
            log2(min(rect.size.width / (ne.x - sw.x), rect.size.height / (sw.y - ne.y))).takeIf { it.isFinite() }?.let { zoom = it }
            unproject(Point2D((sw.x + ne.x) / 2, (sw.y + ne.y) / 2), 0.0) to
                Point2D(rect.origin.x + rect.size.width / 2, rect.origin.y + rect.size.height / 2)
        }
        zoom = limits.zoomRange?.let { r ->
            when (r.kind) {
                MapMeasure.Kind.ZOOM_LEVEL -> zoom.coerceIn(r.minimumValue, r.maximumValue)
                MapMeasure.Kind.DISTANCE -> zoom.coerceIn(zoomAt(r.maximumValue), zoomAt(r.minimumValue))
                else -> zoom
            }
        } ?: zoom
        val tilt = (update.orientation?.tilt ?: state.orientationAtTarget.tilt).let { t ->
            limits.tiltRange?.let { t.coerceIn(it.start, it.start + it.extent) } ?: t
        }
        // The geo point that must show at a view point: the box centre, the target, or a zoom origin.
        val anchor = box ?: update.target?.let { GeoCoordinates(it.latitude, it.longitude) to (update.viewPoint ?: principalPoint) }
            ?: update.viewPoint?.let { viewToGeo(it) to it }
        val target = anchor?.let { (geo, point) ->
            if (point == principalPoint) geo else project(geo, zoom).let { p ->
                unproject(Point2D(p.x + principalPoint.x - point.x, p.y + principalPoint.y - point.y), zoom)
            }
        } ?: state.targetCoordinates
        state = State(target, zoom, GeoOrientation(update.orientation?.bearing ?: state.orientationAtTarget.bearing, tilt), EQUATOR / 2.0.pow(zoom))
        notifyListeners()
    }

    /**
     * Projection here is flat and north-up, so the bearing and tilt kept in the state play no
     * part. The HERE SDK camera maps points through its rotated and tilted view.
     */
    fun geoToView(coordinates: GeoCoordinates): Point2D {
        val p = project(coordinates, state.zoomLevel)
        val t = project(state.targetCoordinates, state.zoomLevel)
        return Point2D(p.x - t.x + principalPoint.x, p.y - t.y + principalPoint.y)
    }

    fun viewToGeo(point: Point2D): GeoCoordinates {
        val t = project(state.targetCoordinates, state.zoomLevel)
        return unproject(Point2D(t.x + point.x - principalPoint.x, t.y + point.y - principalPoint.y), state.zoomLevel)
    }

    private companion object {
        const val EQUATOR = 40075016.686
        fun zoomAt(distance: Double) = log2(EQUATOR / distance)
        fun project(c: GeoCoordinates, zoom: Double) = (256 * 2.0.pow(zoom)).let { size ->
            Point2D((c.longitude + 180) / 360 * size, (1 - ln(tan(PI / 4 + Math.toRadians(c.latitude) / 2)) / PI) / 2 * size)
        }
        fun unproject(p: Point2D, zoom: Double) = (256 * 2.0.pow(zoom)).let { size ->
            GeoCoordinates(Math.toDegrees(atan(sinh(PI * (1 - 2 * p.y / size)))), p.x / size * 360 - 180)
        }
    }
}
