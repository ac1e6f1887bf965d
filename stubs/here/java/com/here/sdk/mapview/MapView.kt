// Stand-in for the HERE SDK (not served by any registry): the map view (an Android view with no renderer).
package com.here.sdk.mapview

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import com.here.sdk.core.Anchor2D
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.Point2D
import com.here.sdk.core.Rectangle2D
import com.here.sdk.gestures.Gestures
import kotlin.math.PI
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.tan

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
    override val camera = MapCamera()
    override val gestures = Gestures()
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

    /** Web Mercator projection around the camera target, which sits at the view's centre. */
    override fun geoToViewCoordinates(coordinates: GeoCoordinates): Point2D? {
        val worldSize = 256.0 * 2.0.pow(camera.state.zoomLevel) * pixelScale
        fun project(c: GeoCoordinates) = Point2D(
            (c.longitude + 180) / 360 * worldSize,
            (1 - ln(tan(PI / 4 + Math.toRadians(c.latitude) / 2)) / PI) / 2 * worldSize,
        )
        val point = project(coordinates)
        val target = project(camera.state.targetCoordinates)
        return Point2D(point.x - target.x + width / 2.0, point.y - target.y + height / 2.0)
    }

    /** Picks the scene's markers whose view position lies in the rectangle. */
    override fun pick(filter: MapScene.MapPickFilter?, rectangle: Rectangle2D, callback: MapViewBase.MapPickCallback) {
        val markers = mapScene.markers.filter { geoToViewCoordinates(it.coordinates)?.let(rectangle::contains) == true }
        callback.onPickMap(MapPickResult(MapPickResult.PickMapItemsResult(markers)))
    }
}
