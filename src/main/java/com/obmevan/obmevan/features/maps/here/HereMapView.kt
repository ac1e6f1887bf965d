/*
 * Hosts a HERE MapView inside a React Native view and bridges it both ways: setters and camera
 * methods called from JS adjust the map, while scene loads, camera changes and marker taps go back
 * as encoded events. Init adds and creates the map view, loads the day scheme, configures the
 * location indicator and the gesture and camera listeners, and only then builds the weather layer.
 * markerMap ties each SDK marker to its wrapper so that a picked marker can be traced back. The
 * prev* fields hold the last camera snapshot so that repeated updates are not re-sent. onDestroy
 * detaches positioning, layers and listeners before disposing of the map view.
 */
package com.obmevan.obmevan.features.maps.here

import android.annotation.SuppressLint
import android.util.Log
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.here.sdk.animation.Easing
import com.here.sdk.core.GeoBox
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.Location
import com.here.sdk.core.LocationListener
import com.here.sdk.core.Point2D
import com.here.sdk.core.Rectangle2D
import com.here.sdk.core.Size2D
import com.here.sdk.gestures.GestureType
import com.here.sdk.gestures.TapListener
import com.here.sdk.mapview.LocationIndicator
import com.here.sdk.mapview.MapCamera
import com.here.sdk.mapview.MapCameraAnimationFactory
import com.here.sdk.mapview.MapCameraListener
import com.here.sdk.mapview.MapCameraUpdateFactory
import com.here.sdk.mapview.MapMarker
import com.here.sdk.mapview.MapPickResult
import com.here.sdk.mapview.MapProjection
import com.here.sdk.mapview.MapScene
import com.here.sdk.mapview.MapScheme
import com.here.sdk.mapview.MapView
import com.here.sdk.mapview.MapViewOptions
import com.here.time.Duration
import com.obmevan.obmevan.domain.LookAtCameraUpdate
import com.obmevan.obmevan.domain.MapBoundEvent
import com.obmevan.obmevan.domain.MapLoadSceneEvent
import com.obmevan.obmevan.domain.MapMarkerEvent
import com.obmevan.obmevan.domain.RVLBoundingBox
import com.obmevan.obmevan.domain.RVLLocation
import com.obmevan.obmevan.ext.MoshiParser
import com.obmevan.obmevan.ext.dispatchEvent
import com.obmevan.obmevan.ext.encode
import com.obmevan.obmevan.ext.toEasingFunction
import com.obmevan.obmevan.ext.toGeoCoordinates
import com.obmevan.obmevan.ext.toRVLLocation
import com.obmevan.obmevan.features.location.HERELocationManager
import com.obmevan.obmevan.features.maps.AbstractMapView
import com.obmevan.obmevan.features.maps.marker.AbstractMapMarker
import com.squareup.moshi.Types

@SuppressLint("ViewConstructor")
class HereMapView(context: ReactContext) :
    AbstractMapView(context),
    LocationListener,
    MapCameraListener,
    TapListener {
    companion object {
        const val TAG = "NavigateHereMapView"
    }

    private val mapView = MapView(context, MapViewOptions().apply {
        projection = MapProjection.WEB_MERCATOR
    })
    /**
     * Shown only after setIsPositionIndicatorVisible(true) attaches it to the map. Position fixes
     * reach it through onLocationUpdated.
     */
    private val locationIndicator = LocationIndicator()
    private val weatherLayer: WeatherLayer

    /**
     * Entries are added in addMarker and removed in removeMarker. A tapped marker with no entry
     * here produces no press event, only an error log.
     */
    private val markerMap = mutableMapOf<MapMarker, HEREMapMarker>()
    override var lifecycleEventListener: LifecycleEventListener? = null

    init {
        addView(mapView)
        // Passing null creates the map view without restoring any saved state.
        mapView.onCreate(null)

        loadMapScene(MapScheme.NORMAL_DAY)
        setupLocationIndicator()
        setupGestureListeners()

        // The weather layer needs the map view to be set up first
        weatherLayer = WeatherLayer(mapView)

        Log.d(TAG, "init: initialized HereMapView")
    }

    // MARK: - Initialization
    private fun loadMapScene(mapScheme: MapScheme) {
        // Loading runs asynchronously and reports through the callback. Both outcomes send
        // onLoadScene with the scheme's numeric value; a failure also carries the error's value,
        // so JS can tell success (null) from failure.
        mapView.mapScene.loadScene(mapScheme) { error ->
            if (error == null) {
                dispatchEvent(
                    "onLoadScene",
                    MapLoadSceneEvent(mapScheme.value, null).encode()
                )
            } else {
                dispatchEvent(
                    "onLoadScene",
                    MapLoadSceneEvent(mapScheme.value, error.value).encode()
                )
                Log.w(TAG, "loadMapScene: failed to load map: $error")
            }
        }
    }

    private fun setupLocationIndicator() {
        // Draws the accuracy area around the position with the pedestrian-style indicator.
        locationIndicator.isAccuracyVisualized = true
        locationIndicator.locationIndicatorStyle = LocationIndicator.IndicatorStyle.PEDESTRIAN
    }

    private fun setupGestureListeners() {
        mapView.camera.addListener(this)
        mapView.gestures.tapListener = this
        // This view receives camera changes in onMapCameraUpdated and taps in onTap. The default
        // map reaction to two-finger pan is switched off, while other gestures keep their
        // defaults.
        mapView.gestures.disableDefaultAction(
            GestureType.TWO_FINGER_PAN
        )
    }

    // MARK: - Location Tracking
    private fun startPositioning() {
        // Registers this view as the LocationListener, so fixes arrive in onLocationUpdated.
        // stopPositioning unregisters the same instance.
        HERELocationManager.startLocatingForMaps(this)
    }

    private fun stopPositioning() {
        HERELocationManager.stopLocatingForMaps(this)
    }

    // MARK: - Camera Properties
    private var prevBounds: GeoBox? = null
    private var prevCenter: GeoCoordinates? = null
    private var prevZoom: Double? = null

    /**
     * All three values must equal the last snapshot. Before the first update they are all null, so
     * the first non-null bounding box always counts as a change and is sent.
     */
    private fun isMapBoundsSame(bounds: GeoBox?, state: MapCamera.State): Boolean {
        return prevBounds == bounds
        && prevCenter == state.targetCoordinates
        && prevZoom == state.zoomLevel
    }

    // MARK: - Other Properties
    fun setWeatherLayer(isEnabled: Boolean) {
        // Only toggles visibility. The layer and its data source exist from init onward and start
        // disabled.
        weatherLayer.mapLayer.setEnabled(isEnabled)
    }

    fun setEnableMapFeatures(mapFeatures: ReadableMap?) {
        if (mapFeatures != null) {
            var decodedMap: Map<String, String>? = null
            try {
                // The ReadableMap is round-tripped through JSON with Moshi to get a plain string
                // map. Any exception is logged and leaves decodedMap null, and a null argument is
                // ignored; in both cases no features are enabled.
                val json = MoshiParser.toJsonString(mapFeatures.toHashMap(), Map::class.java)
                if (json != null) {
                    decodedMap = MoshiParser.fromJsonString(json, Map::class.java)
                }
            } catch (e: Exception) {
                Log.w("DataExt", "Failed to decode the passed ReadableMap from JS!", e)
            }

            if (decodedMap != null) {
                mapView.mapScene.enableFeatures(decodedMap)
            }
        }
    }

    fun setDisableMapFeatures(mapFeatures: ReadableArray?) {
        if (mapFeatures != null) {
            var decodedArray: List<String>? = null
            try {
                // Uses the same JSON round trip, but decodes with a parameterized List<String>
                // type. A null argument or a failed decode disables nothing.
                val json = MoshiParser.toJsonString(mapFeatures.toArrayList().toList(), List::class.java)
                if (json != null) {
                    decodedArray = MoshiParser.fromJsonString(
                        json,
                        Types.newParameterizedType(List::class.java, String::class.java)
                    )
                }
            } catch (e: Exception) {
                Log.w("DataExt", "Failed to decode the passed ReadableArray from JS!", e)
            }

            if (decodedArray != null) {
                mapView.mapScene.disableFeatures(decodedArray)
            }
        }
    }

    // MARK: - Map Camera Listener
    override fun onMapCameraUpdated(state: MapCamera.State) {
        // When the camera reports no bounding box, no event is sent, but the snapshot below is
        // still saved with null bounds.
        val boundingBox = mapView.camera.boundingBox

        if (boundingBox != null) {
            if (isMapBoundsSame(boundingBox, state)) {
                Log.d(TAG, "onMapCameraUpdated: map bounds hasn't changed")
                return
            }

            this.dispatchEvent(
                "onBoundsChange",
                MapBoundEvent(
                    box = RVLBoundingBox(
                        bottomLeft = boundingBox.southWestCorner.toRVLLocation(),
                        topRight = boundingBox.northEastCorner.toRVLLocation()
                    ),
                    center = state.targetCoordinates.toRVLLocation(),
                    zoomLevel = state.zoomLevel
                ).encode()
            )
        }

        // Reached for every update that is not a duplicate. For example, a zoom change from 12 to
        // 12.5 at the same center fails the zoom check, sends onBoundsChange and leaves prevZoom
        // at 12.5.
        prevBounds = boundingBox
        prevCenter = state.targetCoordinates
        prevZoom = state.zoomLevel
    }

    // MARK: - Tap Listener
    override fun onTap(origin: Point2D) {
        // The pick area is a 4×4 pixel square centred on the tap. For a tap at (100, 50), the
        // square runs from (98, 48) to (102, 52).
        val halfBoxWidth = 2.0
        val mapViewRectangle = Rectangle2D(
            Point2D(origin.x - halfBoxWidth, origin.y - halfBoxWidth),
            Size2D(2 * halfBoxWidth, 2 * halfBoxWidth),
        )

        // Only map items are picked, and the result arrives in a callback. Only the first marker
        // hit is used, and it is resolved through markerMap to its wrapper.
        mapView.pick(
            MapScene.MapPickFilter(
                listOf(
                    MapScene.MapPickFilter.ContentType.MAP_ITEMS
                )
            ),
            mapViewRectangle
        ) { mapPickResult: MapPickResult? ->
            val hereMarker = mapPickResult
                ?.mapItems
                ?.markers
                ?.firstOrNull()
                ?.let { markerMap.get(it) }

            if (hereMarker != null) {
                // The marker's geo position is converted back to view coordinates for the event.
                // That conversion can return null, in which case x and y are sent as null.
                val coord = mapView.geoToViewCoordinates(
                    hereMarker.marker.coordinates
                )

                // The event is sent from the marker wrapper rather than from this map view, so the
                // press is reported on that marker.
                hereMarker.dispatchEvent(
                    "onMarkerPress",
                    MapMarkerEvent(coord?.x, coord?.y).encode()
                )
            } else {
                Log.e(TAG, "onTap: failed to get the clicked marker")
            }
        }
    }

    // MARK: - Location Listener
    override fun onLocationUpdated(location: Location) {
        locationIndicator.updateLocation(location)
    }

    // MARK: - Methods
    override fun setGeoCenter(center: RVLLocation) {
        // Moves the camera target to the given point right away, with no animation.
        mapView.camera.lookAt(center.toGeoCoordinates())
    }

    override fun updateCamera(update: LookAtCameraUpdate) {
        // focusX and focusY are fractions of the view size that say where the target lands on
        // screen. For example, 0.5 and 0.75 on a 1080×1920 view place it at pixel (540, 1440).
        val lookAt = MapCameraUpdateFactory.lookToMatch(
            update.location.toGeoCoordinates(),
            Point2D(
                mapView.width * update.focusX,
                mapView.height * update.focusY,
            ),
        )

        // With an animation, the update runs over the given duration in milliseconds using the
        // mapped easing. Without one, the camera jumps at once.
        if (update.animation != null) {
            mapView.camera.startAnimation(
                MapCameraAnimationFactory.createAnimation(
                    lookAt,
                    Duration.ofMillis(update.animation.duration),
                    Easing(update.animation.type.toEasingFunction()),
                )
            )
        } else {
            mapView.camera.applyUpdate(lookAt)
        }
    }

    override fun setZoomLevel(level: Double) {
        mapView.camera.zoomTo(level)
    }

    override fun setMapScheme(scheme: Int) {
        // The scheme number is an index into MapScheme.values(). An index out of range, such as
        // -1, is ignored, so no scene reload and no onLoadScene event happen.
        MapScheme.values().getOrNull(scheme)?.let { mapScheme ->
            loadMapScene(mapScheme)
        }
    }

    override fun setIsPositionIndicatorVisible(isVisible: Boolean) {
        if (isVisible) {
            // enable attaches the indicator to this map view and disable detaches it. Position
            // updates still arrive through tracking either way.
            locationIndicator.enable(mapView)
        } else {
            locationIndicator.disable()
        }
    }

    override fun setLocationTracking(isEnabled: Boolean) {
        if (isEnabled) {
            startPositioning()
        } else {
            stopPositioning()
        }
    }

    // MARK: - MapView Lifecycle
    // Forward the resume and pause event to MapView
    override fun onResume() = mapView.onResume()
    override fun onPause() = mapView.onPause()

    /**
     * The map view is destroyed last because the earlier steps still use its camera, gestures and
     * scene. An exception stops the remaining steps, and only a warning is logged, without the
     * exception itself.
     */
    override fun onDestroy() {
        // The map may already have been destroyed, so failures here are tolerated.
        try {
            // Clean up resources
            stopPositioning()
            weatherLayer.onDestroy()
            locationIndicator.disable()

            // Remove listeners
            mapView.camera.removeListener(this)
            mapView.gestures.tapListener = null

            // Finally, dispose the map view
            mapView.onDestroy()

            Log.d(TAG, "onDestroy: cleaned up HereMapView")
        } catch (e: Exception) {
            Log.w(
                TAG,
                "onDestroy: Failed to clean up HereMapView, might already be destroyed!"
            )
        }
    }

    // MARK: - Marker Methods
    override fun addMarker(mapMarker: AbstractMapMarker, index: Int) {
        // The base class records the marker first. Only HEREMapMarker instances are registered for
        // tap lookup and placed in the HERE scene; other marker types stay with the base class
        // only.
        super.addMarker(mapMarker, index)

        if (mapMarker is HEREMapMarker) {
            markerMap[mapMarker.marker] = mapMarker
            mapView.mapScene.addMapMarker(mapMarker.marker)
        }
    }

    override fun removeMarker(index: Int): AbstractMapMarker {
        // The parent class resolves the index.
        val deletedMarker = super.removeMarker(index)

        if (deletedMarker is HEREMapMarker) {
            // The lookup entry is dropped even when the map view is no longer valid. The wrapper
            // is returned whatever its type.
            markerMap.remove(deletedMarker.marker)

            // Only touch the map scene while the map view is still valid.
            if (mapView.isValid) {
                mapView.mapScene.removeMapMarker(deletedMarker.marker)
            }
        }

        return deletedMarker
    }
}
