/*
 * Hosts a map view for turn-by-turn navigation and applies the properties set on it as map
 * changes: routes become polylines, a selected maneuver becomes an arrow with a camera move, and
 * JSON-like maps and arrays become features, zoom, markers and a 3D indicator model. Each property
 * uses a didSet block that removes what the previous value drew before drawing the new value, so
 * the view keeps only the current routes, arrow and markers. Routes and maneuvers are looked up by
 * id in TBTStore, so the route data must be stored there before the property names it. Location
 * tracking starts in init and stops when the view is detached. Pan and pinch gestures are reported
 * out as a begin callback and an "onPan" event, and zoom-by steps may retilt the camera
 * afterwards.
 */
package com.obmevan.obmevan.features.turnbyturn

import android.util.Log
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.here.sdk.animation.AnimationState
import com.here.sdk.animation.Easing
import com.here.sdk.animation.EasingFunction
import com.here.sdk.core.Angle
import com.here.sdk.core.AngleRange
import com.here.sdk.core.Color
import com.here.sdk.core.GeoBox
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.GeoCoordinatesUpdate
import com.here.sdk.core.GeoOrientationUpdate
import com.here.sdk.core.GeoPolyline
import com.here.sdk.core.Location
import com.here.sdk.core.LocationListener
import com.here.sdk.core.Point2D
import com.here.sdk.gestures.GestureState
import com.here.sdk.gestures.PanListener
import com.here.sdk.gestures.PinchRotateListener
import com.here.sdk.mapview.LineCap
import com.here.sdk.mapview.LocationIndicator
import com.here.sdk.mapview.MapArrow
import com.here.sdk.mapview.MapCameraAnimationFactory
import com.here.sdk.mapview.MapCameraUpdateFactory
import com.here.sdk.mapview.MapMarker
import com.here.sdk.mapview.MapMarker3DModel
import com.here.sdk.mapview.MapMeasure
import com.here.sdk.mapview.MapMeasureDependentRenderSize
import com.here.sdk.mapview.MapMeasureRange
import com.here.sdk.mapview.MapPolyline
import com.here.sdk.mapview.MapScheme
import com.here.sdk.mapview.MapView
import com.here.sdk.mapview.RenderSize
import com.here.sdk.routing.Maneuver
import com.here.sdk.routing.Route
import com.here.time.Duration
import com.obmevan.obmevan.domain.MapLoadSceneEvent
import com.obmevan.obmevan.domain.MarkerMetadata
import com.obmevan.obmevan.domain.RVLMarker
import com.obmevan.obmevan.domain.RVLPanGestureEvent
import com.obmevan.obmevan.ext.MoshiParser
import com.obmevan.obmevan.ext.dispatchEvent
import com.obmevan.obmevan.ext.didSet
import com.obmevan.obmevan.ext.encode
import com.obmevan.obmevan.ext.toAnchor
import com.obmevan.obmevan.ext.toEasingFunction
import com.obmevan.obmevan.ext.toGeoCoordinates
import com.obmevan.obmevan.ext.toPoint
import com.obmevan.obmevan.ext.toRectangle2D
import com.obmevan.obmevan.ext.toTBTHereMapMarker
import com.obmevan.obmevan.features.location.HERELocationManager
import com.squareup.moshi.Types
import kotlin.math.max
import kotlin.math.min

class TurnByTurnMapView(
    reactContext: ThemedReactContext,
) : FrameLayout(reactContext), LocationListener, PanListener, PinchRotateListener {
    companion object {
        /**
         * Log tag for this view's warnings.
         */
        const val TAG = "NavigateMapView"
        /**
         * Key under which each marker's MarkerMetadata is stored in its custom metadata, so the
         * pending Glide target can be found and cleared later.
         */
        const val META_KEY = "TBT_MARKER"
    }

    /**
     * Glide requests are tied to this view's context, and the same manager both loads marker
     * images and clears their targets.
     */
    private val requestManager = Glide.with(context)
    val mapView = MapView(context)
    val locationIndicator = LocationIndicator()

    /**
     * The arrow currently on the scene, if any, kept so the next selectedManeuver value can remove
     * it.
     */
    private var maneuverArrow: MapArrow? = null
    /**
     * The polylines last added by renderRoutes, kept so the next routes value can remove them
     * first.
     */
    private var polylineList: List<MapPolyline> = listOf()
    private var markerList: List<MapMarker> = listOf()

    /**
     * Called when a pan or pinch-rotate gesture begins, while only the END state is sent as an
     * event.
     */
    var onPanGestureBegin: (() -> Unit)? = null

    /**
     * Every previously drawn polyline is removed first, so assigning null clears the routes and
     * assigning a list replaces them.
     */
    var routes: List<MapRoute>? by didSet(null) {
        mapView.mapScene.removeMapPolylines(polylineList)
        routes?.let { renderRoutes(it) }
    }
    var cameraUpdate: RVLCameraUpdate? by didSet(null) { cameraUpdate?.let { setMapCameraUpdate(it) } }
    /**
     * Any lookup or index failure while building the new arrow is caught and logged, so a bad
     * selection leaves the old arrow removed and no new one.
     */
    var selectedManeuver: SelectedManeuver? by didSet(null) {
        maneuverArrow?.let { mapView.mapScene.removeMapArrow(it) }
        selectedManeuver?.let {
            try {
                addSelectedManeuver(it)
            } catch (e: Exception) {
                Log.w(TAG, "Failed to set the selected maneuver: " + e.localizedMessage)
            }
        }
    }
    /**
     * The Int is used as an index into MapScheme.values(), so it must be a valid ordinal, and an
     * index outside that range throws.
     */
    var mapScheme: Int by didSet(0) {
        val scheme = MapScheme.values()[mapScheme]
        loadScene(scheme)
    }
    /**
     * The ReadableMap is sent through a JSON round trip to become a plain Map; if decoding fails,
     * the error is logged and the features are left unchanged.
     */
    var enableMapFeatures: ReadableMap? by didSet(null) {
        enableMapFeatures?.let {
            var features: Map<String, String>? = null
            try {
                val json = MoshiParser.toJsonString(it.toHashMap(), Map::class.java)
                if (json != null) {
                    features = MoshiParser.fromJsonString(json, Map::class.java)
                }
            } catch (e: Exception) {
                Log.w("DataExt", "Failed to decode the passed ReadableMap from JS!", e)
            }
            if (features != null) {
                mapView.mapScene.enableFeatures(features)
            }
        }
    }
    /**
     * Same JSON round trip as enableMapFeatures, but typed as List<String> so each entry names one
     * feature to disable.
     */
    var disableMapFeatures: ReadableArray? by didSet(null) {
        disableMapFeatures?.let {
            var features: List<String>? = null
            try {
                val json = MoshiParser.toJsonString(it.toArrayList().toList(), List::class.java)
                if (json != null) {
                    val type = Types.newParameterizedType(List::class.java, String::class.java)
                    features = MoshiParser.fromJsonString(json, type)
                }
            } catch (e: Exception) {
                Log.w("DataExt", "Failed to decode the passed ReadableArray from JS!", e)
            }
            if (features != null) {
                mapView.mapScene.disableFeatures(features)
            }
        }
    }
    /**
     * The decoded level is applied as an absolute zoom (isFactor false), so no tilt adjustment
     * follows it.
     */
    var zoomLevel: ReadableMap? by didSet(null) {
        zoomLevel?.let {
            var zoom: RVLZoomLevel? = null
            try {
                val json = MoshiParser.toJsonString(it.toHashMap(), Map::class.java)
                if (json != null) {
                    zoom = MoshiParser.fromJsonString(json, RVLZoomLevel::class.java)
                }
            } catch (e: Exception) {
                Log.w("DataExt", "Failed to decode the passed ReadableMap from JS!", e)
            }
            if (zoom != null) {
                updateZoom(zoom, false)
            }
        }
    }
    /**
     * Enabling attaches the indicator to mapView, and disabling detaches it.
     */
    var isLocationIndicatorVisible: Boolean by didSet(true) {
        if (isLocationIndicatorVisible) locationIndicator.enable(mapView) else locationIndicator.disable()
    }
    /**
     * The type field is used as an index into LocationIndicator.MarkerType.values(), so it must be
     * a valid ordinal.
     */
    var marker3DModel: ReadableMap? by didSet(null) {
        marker3DModel?.let {
            var marker: RVLMarker3DModel? = null
            try {
                val json = MoshiParser.toJsonString(it.toHashMap(), Map::class.java)
                if (json != null) {
                    marker = MoshiParser.fromJsonString(json, RVLMarker3DModel::class.java)
                }
            } catch (e: Exception) {
                Log.w("DataExt", "Failed to decode the passed ReadableMap from JS!", e)
            }
            if (marker != null) {
                val mapMarker = MapMarker3DModel(marker.geometryFile, marker.textureFile)
                locationIndicator.setMarker3dModel(
                    mapMarker,
                    marker.scaleFactor,
                    LocationIndicator.MarkerType.values()[marker.type],
                )
            }
        }
    }
    /**
     * The old markers' pending image loads are cleared before the markers leave the scene. A null
     * or undecodable array then leaves the marker list empty, and any other failure in the block
     * is logged instead of thrown.
     */
    var rvlMarkerList: ReadableArray? by didSet(null) {
        try {
            val markerArray = rvlMarkerList
            var markers: List<RVLMarker>? = null
            if (markerArray != null) {
                try {
                    val json = MoshiParser.toJsonString(markerArray.toArrayList().toList(), List::class.java)
                    if (json != null) {
                        val type = Types.newParameterizedType(List::class.java, RVLMarker::class.java)
                        markers = MoshiParser.fromJsonString(json, type)
                    }
                } catch (e: Exception) {
                    Log.w("DataExt", "Failed to decode the passed ReadableArray from JS!", e)
                }
            }
            for (marker in markerList) {
                val metadata = marker.metadata?.getCustomValue(META_KEY) as? MarkerMetadata
                requestManager.clear(metadata?.target)
            }

            mapView.mapScene.removeMapMarkers(markerList)
            markerList = if (markers != null) {
                markers.toTBTHereMapMarker(META_KEY, context, requestManager) ?: listOf()
            } else {
                listOf()
            }
            mapView.mapScene.addMapMarkers(markerList)
        } catch (e: Exception) {
            Log.w(TAG, "Failed to set the markers", e)
        }
    }
    /**
     * A null value returns early, so the limits already applied stay in force.
     */
    var cameraLimits: RVLCameraLimits? by didSet(null) { setMapCameraLimits(cameraLimits ?: return@didSet) }
    var watermarkLocation: WatermarkLocation? by didSet(null) {
        watermarkLocation?.let {
            mapView.setWatermarkLocation(
                it.anchor.toAnchor(),
                it.offset.toPoint(),
            )
        }
    }

    /**
     * The map view must be added and created before tracking starts, since location updates go
     * straight to the indicator.
     */
    init {
        addView(mapView)
        initializeMapView()
        startTracking()
    }

    private fun initializeMapView() {
        // onCreate must run before the scene loads, and passing null means no saved state is
        // restored.
        mapView.onCreate(null)
        loadScene(MapScheme.NORMAL_DAY)

        locationIndicator.isAccuracyVisualized = true
        locationIndicator.setLocationIndicatorStyle(LocationIndicator.IndicatorStyle.NAVIGATION)
        // The camera starts over the last known location when one exists, and otherwise keeps its
        // default target.
        val lastLocation = HERELocationManager.getLastLocation()
        if (lastLocation != null) {
            mapView.camera.lookAt(lastLocation.coordinates)
        }

        // Pan gesture listener
        mapView.gestures.panListener = this

        // Pinch gesture listener
        mapView.gestures.pinchRotateListener = this
    }

    private fun loadScene(scheme: MapScheme) {
        // The load is asynchronous. Success and failure both emit "onLoadScene" with the scheme
        // value, and the error value is null only on success.
        mapView.mapScene.loadScene(scheme) { error ->
            if (error == null) {
                dispatchEvent("onLoadScene", MapLoadSceneEvent(scheme.value, null).encode())
            } else {
                dispatchEvent("onLoadScene", MapLoadSceneEvent(scheme.value, error.value).encode())
                Log.w(TAG, "loadMapScene: failed to load map: $error")
            }
        }
    }

    fun startTracking() {
        HERELocationManager.startLocatingForNavigation(this)
    }

    fun stopTracking() {
        HERELocationManager.stopLocatingForNavigation(this)
    }

    /**
     * Widths are given in logical units and scaled by pixelScale: for example, thickness 4 at
     * pixelScale 2.5 gives a 10 px line. Colors go through android.graphics.Color.parseColor,
     * which throws on an unrecognised string, and a missing outlineWidth defaults to 1.0 when an
     * outline color is set.
     */
    private fun getMapPolyline(route: Route, mapRoute: MapRoute): MapPolyline {
        val lineWidth = MapMeasureDependentRenderSize(RenderSize.Unit.PIXELS, mapRoute.thickness * mapView.pixelScale)
        val color = Color.valueOf(android.graphics.Color.parseColor(mapRoute.color))
        val representation = if (mapRoute.outlineColor != null) {
            val outlineWidth = MapMeasureDependentRenderSize(
                RenderSize.Unit.PIXELS,
                (mapRoute.outlineWidth ?: 1.0) * mapView.pixelScale,
            )
            val outlineColor = Color.valueOf(android.graphics.Color.parseColor(mapRoute.outlineColor))
            MapPolyline.SolidRepresentation(
                lineWidth,
                color,
                outlineWidth,
                outlineColor,
                LineCap.ROUND,
            )
        } else {
            MapPolyline.SolidRepresentation(lineWidth, color, LineCap.ROUND)
        }
        return MapPolyline(route.geometry, representation)
    }

    private fun renderRoutes(mapRoutes: List<MapRoute>) {
        // Store entries are joined to the requested routes by id, so an id found on only one side
        // is skipped. If ids repeat in mapRoutes, the first match wins. The result is sorted
        // ascending by order.
        val routeList = TBTStore.routes.entries.mapNotNull { entry ->
            mapRoutes.firstOrNull { it.id == entry.key }?.let {
                entry.value to it
            }
        }.sortedBy { it.second.order }
        polylineList = routeList.map { getMapPolyline(it.first, it.second) }
        mapView.mapScene.addMapPolylines(polylineList)
    }

    private fun setMapCameraUpdate(update: RVLCameraUpdate) {
        // The two corners of the bounding box define the GeoBox that the camera frames inside the
        // given viewport.
        startMapCameraAnimation(
            GeoBox(
                update.boundingBox.bottomLeft.toGeoCoordinates(),
                update.boundingBox.topRight.toGeoCoordinates(),
            ),
            update.viewport,
            update.animation.duration,
            update.animation.type.toEasingFunction(),
        )
    }

    private fun startMapCameraAnimation(
        geoBox: GeoBox,
        viewport: RVLViewport,
        animationDuration: Long,
        easingFunction: EasingFunction,
    ) {
        val cameraUpdate = MapCameraUpdateFactory.lookAt(
            geoBox,
            GeoOrientationUpdate(0.0, 0.0),
            viewport.toRectangle2D(),
        )
        val animation = MapCameraAnimationFactory.createAnimation(
            cameraUpdate,
            Duration.ofMillis(animationDuration),
            Easing(easingFunction),
        )
        mapView.camera.startAnimation(animation)
    }

    /**
     * Collects the route vertices around the maneuver, up to half the shorter of
     * arrowLengthThreshold and the maneuver length on each side. For example, a threshold of 100
     * and a 60 m maneuver give 30 m forward and 30 m back. The result runs in route order: the
     * backward vertices, then the vertex at offset, then the forward vertices.
     */
    private fun getArrowVertices(
        selection: SelectedManeuver,
        maneuver: Maneuver,
        offset: Int,
        sectionVertices: List<GeoCoordinates>,
    ): List<GeoCoordinates> {
        var previousGeoCoordinates = sectionVertices[offset]
        val maxDistance = min(selection.arrowLengthThreshold, maneuver.lengthInMeters) / 2
        var currentDistance = 0.00
        val arrowVertices: MutableList<GeoCoordinates> = mutableListOf()

        // Get vertices up to maxDistance following the Maneuver's geometry.
        run {
            var i = offset
            val n = sectionVertices.size
            // A vertex is added before its distance is counted, so the forward run can overshoot
            // maxDistance by one segment. The vertex at offset is always included.
            while (i < n && currentDistance <= maxDistance) {
                arrowVertices.add(sectionVertices[i])
                currentDistance += previousGeoCoordinates.distanceTo(
                    sectionVertices[i],
                )
                previousGeoCoordinates = sectionVertices[i]
                i++
            }
        }

        // Get vertices up to maxDistance backwards from the Maneuver's offset.
        previousGeoCoordinates = sectionVertices[offset]
        currentDistance = 0.00
        for (i in offset - 1 downTo 0) {
            // The distance is checked before each prepend, so the backward run can also overshoot
            // by one segment, and it stops at vertex 0.
            if (currentDistance > maxDistance) {
                break
            }
            arrowVertices.add(0, sectionVertices[i])
            currentDistance += previousGeoCoordinates.distanceTo(sectionVertices[i])
            previousGeoCoordinates = sectionVertices[i]
        }
        return arrowVertices
    }

    private fun addSelectedManeuver(selection: SelectedManeuver) {
        // The route id, section, maneuver and offset indexes must all be valid. A missing route or
        // an out-of-range index throws here, and the selectedManeuver setter catches it.
        val section = TBTStore.findByID(selection.routeId).sections[selection.sectionIndex]
        val maneuver = section.maneuvers[selection.maneuverIndex]
        val offset = maneuver.offset
        val sectionVertices = section.geometry.vertices
        val hasStopGeoBox = selection.stopGeoBoxSize != null
        val maneuverStartVertex = sectionVertices[offset]
        // When a stop box size is given, no arrow is drawn, and the camera instead frames a square
        // box grown by that size around the maneuver's first vertex.
        val arrowVertices = if (hasStopGeoBox) listOf() else {
            getArrowVertices(selection, maneuver, offset, sectionVertices)
        }

        if (arrowVertices.isNotEmpty()) {
            val arrowPolyline = GeoPolyline(arrowVertices)
            val mapArrow = MapArrow(
                arrowPolyline,
                selection.thickness,
                Color.valueOf(android.graphics.Color.parseColor(selection.color)),
            )
            mapView.mapScene.addMapArrow(mapArrow)
            // Only a newly drawn arrow is recorded, so a stop-box selection leaves maneuverArrow
            // as it was.
            maneuverArrow = mapArrow
        }

        val box = if (hasStopGeoBox) {
            selection.stopGeoBoxSize?.let { size ->
                GeoBox(
                    maneuverStartVertex,
                    maneuverStartVertex,
                ).expandedBy(
                    size,
                    size,
                    size,
                    size,
                )
            }
        } else {
            GeoBox.containing(arrowVertices)
        }
        // The camera moves only when a box could be built from the chosen vertices or size.
        if (box != null) {
            startMapCameraAnimation(
                box,
                selection.viewport,
                selection.animation.duration,
                selection.animation.type.toEasingFunction(),
            )
        }
    }

    /**
     * Each range is applied only when it is present. tiltRange's start and extend become an
     * AngleRange, and zoomRange is expressed as camera distance.
     */
    private fun setMapCameraLimits(limits: RVLCameraLimits) {
        val tiltRange = limits.tiltRange
        if (tiltRange != null) {
            mapView.camera.limits.setTiltRange(
                AngleRange(
                    tiltRange.start,
                    tiltRange.extend,
                ),
            )
        }
        val zoomRange = limits.zoomRange
        if (zoomRange != null) {
            mapView.camera.limits.setZoomRange(
                MapMeasureRange(
                    MapMeasure.Kind.DISTANCE,
                    zoomRange.min,
                    zoomRange.max,
                ),
            )
        }
    }

    /**
     * Retilts the camera after a zoom-by step, keeping its target, bearing and distance.
     */
    private fun handleMapTilt(targetZoom: Double) {
        val state = mapView.camera.state
        val orientation = state.orientationAtTarget
        val bearing = orientation.bearing
        val tilt = orientation.tilt
        val currentDistanceToTarget = state.distanceToTargetInMeters

        // The tilt is only adjusted while the camera is at least 1000 m away from the target.
        if (currentDistanceToTarget < 1000) {
            return
        }

        // Tilt falls by 5 degrees per 800 m beyond 1000 m and is clamped at 0. For example, 1000 m
        // gives 55, 1800 m gives 50, and 9800 m or more gives 0.
        var targetTilt = 55 - (currentDistanceToTarget - 1000) / 800 * 5
        targetTilt = max(0.0, targetTilt)
        // A factor above 1 (zooming in) only raises the tilt toward the target, and any other
        // factor only lowers it. This keeps the tilt moving in step with the zoom direction.
        if (if (targetZoom > 1) tilt < targetTilt else tilt > targetTilt) {
            val targetOrientation = GeoOrientationUpdate(bearing, targetTilt)
            val targetDistance = MapMeasure(MapMeasure.Kind.DISTANCE, currentDistanceToTarget)
            val tiltUpdate = MapCameraUpdateFactory.lookAt(
                GeoCoordinatesUpdate(state.targetCoordinates),
                targetOrientation,
                targetDistance,
            )
            val tiltAnimation = MapCameraAnimationFactory.createAnimation(
                tiltUpdate,
                Duration.ofMillis(300),
                Easing(EasingFunction.LINEAR),
            )
            mapView.camera.startAnimation(tiltAnimation)
        }
    }

    /**
     * With isFactor, zoom.level is a relative factor applied around the principal point, and
     * otherwise it is an absolute zoom level. Only a factor zoom that completes triggers
     * handleMapTilt.
     */
    fun updateZoom(zoom: RVLZoomLevel, isFactor: Boolean) {
        val cameraUpdate = if (isFactor) {
            MapCameraUpdateFactory.zoomBy(zoom.level, mapView.camera.principalPoint)
        } else {
            MapCameraUpdateFactory.zoomTo(zoom.level)
        }
        val animation = MapCameraAnimationFactory.createAnimation(
            cameraUpdate,
            Duration.ofMillis(zoom.animation.duration),
            Easing(zoom.animation.type.toEasingFunction()),
        )
        mapView.camera.startAnimation(animation) { state ->
            if (isFactor && state == AnimationState.COMPLETED) {
                handleMapTilt(zoom.level)
            }
        }
    }

    // LocationListener
    override fun onLocationUpdated(location: Location) {
        // Each location from the navigation locator moves the indicator.
        locationIndicator.updateLocation(location)
    }

    // PanListener
    private fun dispatchPanEvent(state: GestureState) {
        // BEGIN calls the callback, END emits "onPan" with the gesture state's value, and every
        // other state is ignored.
        when (state) {
            GestureState.BEGIN -> {
                onPanGestureBegin?.invoke()
            }
            GestureState.END -> {
                dispatchEvent("onPan", RVLPanGestureEvent(state.value).encode())
            }
            else -> {
            }
        }
    }

    override fun onPan(state: GestureState, origin: Point2D, translation: Point2D, velocity: Double) {
        dispatchPanEvent(state)
    }

    // PinchRotateListener
    override fun onPinchRotate(
        state: GestureState,
        pinchOrigin: Point2D,
        rotationOrigin: Point2D,
        twoFingerDistance: Double,
        rotation: Angle,
    ) {
        // Pinch-rotate gestures go through the same path, so a two-finger gesture is reported the
        // same way as a pan.
        dispatchPanEvent(state)
    }

    /**
     * Scroll, scale and fling events supplied from outside are passed to the map's own gesture
     * handlers, so they move the camera as a touch would.
     */
    fun onScroll(event: RVLScrollEvent) {
        mapView.gestures.scrollHandler.onScroll(event.distanceX, event.distanceY)
    }

    fun onScale(event: RVLScaleEvent) {
        mapView.gestures.scaleHandler.onScale(event.focusX, event.focusY, event.scaleFactor)
    }

    fun onFling(event: RVLFlingEvent) {
        mapView.gestures.flingHandler.onFling(event.velocityX, event.velocityY)
    }

    // Cleanup
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the navigation location updates that init started for this view.
        stopTracking()
    }
}
