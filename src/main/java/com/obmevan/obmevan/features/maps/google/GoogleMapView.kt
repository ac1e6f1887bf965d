/*
 * Hosts a Google Maps MapView inside a React view and relays map state to React events and map
 * props to the map. The GoogleMap arrives asynchronously: the init callback stores it in map,
 * wires the location, marker-click and camera-idle listeners, then dispatches onMapReady. Zoom,
 * location tracking and marker creation are queued through getMapAsync and wait for the map, while
 * setGeoCenter and setMapScheme use map directly and are dropped with a warning if it is not ready
 * yet. markerMap links each gms Marker back to its GoogleMapMarker so clicks reach the right React
 * marker.
 */
package com.obmevan.obmevan.features.maps.google

import android.annotation.SuppressLint
import android.util.Log
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.ReactContext
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMap.OnCameraIdleListener
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.obmevan.obmevan.domain.LookAtCameraUpdate
import com.obmevan.obmevan.domain.MapBoundEvent
import com.obmevan.obmevan.domain.MapMarkerEvent
import com.obmevan.obmevan.domain.RVLBoundingBox
import com.obmevan.obmevan.domain.RVLLocation
import com.obmevan.obmevan.ext.dispatchEvent
import com.obmevan.obmevan.ext.encode
import com.obmevan.obmevan.ext.toRVLLocation
import com.obmevan.obmevan.features.location.LocationModule
import com.obmevan.obmevan.features.maps.AbstractMapView
import com.obmevan.obmevan.features.maps.marker.AbstractMapMarker

/**
 * Google-maps implementation of the [AbstractMapView].
 *
 * It wraps the google maps [MapView] and proxies its properties to the Google Maps SDK.
 *
 * @see AbstractMapView
 *
 * @param context The current react context.
 */
@SuppressLint("ViewConstructor")
class GoogleMapView(context: ReactContext) : AbstractMapView(context),
    OnCameraIdleListener, OnMarkerClickListener {
    private val mapView: MapView
    /**
     * Assigned only in the getMapAsync callback; reading it earlier throws, which the try blocks
     * in setGeoCenter and setMapScheme catch.
     */
    private lateinit var map: GoogleMap
    override var lifecycleEventListener: LifecycleEventListener? = null
    /**
     * Filled when a marker is created on the map and emptied in removeMarker, so a click on any
     * marker still shown resolves to its wrapper.
     */
    private val markerMap: MutableMap<Marker, GoogleMapMarker> = mutableMapOf()

    init {
        // Initialize the MapView with a delayed GoogleMap initialization
        mapView = MapView(context, GoogleMapOptions()
            .compassEnabled(false)
            .zoomControlsEnabled(false))
        // The MapView must receive host lifecycle calls; it is created without saved state and
        // started here, and later resume, pause and destroy calls are forwarded below.
        mapView.onCreate(null)
        mapView.onStart()

        // Get the location module
        val locationModule = context.getNativeModule(LocationModule::class.java)

        // Assign the listeners
        mapView.getMapAsync {
            // Stored before the listeners are set, so onCameraIdle and onMarkerClick never run
            // with map unset.
            map = it

            // Each fix is passed to LocationModule as latitude, longitude and time; if that module
            // is not registered, the fix is ignored.
            it.setOnMyLocationChangeListener { location ->
                locationModule?.onLocationChange(
                    location.latitude,
                    location.longitude,
                    location.time
                )
            }

            it.setOnMarkerClickListener(this@GoogleMapView)

            it.setOnCameraIdleListener(this@GoogleMapView)

            it.moveCamera(CameraUpdateFactory.zoomTo(10f));

            // Tilt is disabled; onCameraIdle reports the visible region's bounds, which stay
            // south-west/north-east when the map is rotated.
            it.uiSettings.isTiltGesturesEnabled = false

            dispatchEvent("onMapReady", null)
        }

        this.addView(mapView)
        Log.d(TAG, "init: initialized GoogleMapView")
    }

    override fun onCameraIdle() {
        // Both corners come from the visible region, so the box covers what is on screen.
        val southWestLocation = map.projection.visibleRegion.latLngBounds.southwest.toRVLLocation()
        val northEastLocation = map.projection.visibleRegion.latLngBounds.northeast.toRVLLocation()
        val center = map.cameraPosition.target.toRVLLocation()

        val event = MapBoundEvent(
            box = RVLBoundingBox(southWestLocation, northEastLocation),
            center = center,
            zoomLevel = map.cameraPosition.zoom.toDouble()
        )

        // Sent on every idle camera, including after programmatic moves such as setGeoCenter.
        dispatchEvent("onBoundsChange", event.encode())
    }

    /**
     * Returning true consumes the click, so the map's default marker handling does not run;
     * markers not in markerMap fall back to it.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        val mapMarker = markerMap[marker]

        if (null != mapMarker) {
            // Projects the marker's position to screen pixels, giving React the x and y where the
            // marker is drawn.
            val markerPosition =
                map.projection.toScreenLocation(mapMarker.marker!!.position)

            val event = MapMarkerEvent(
                x = markerPosition.x.toDouble(),
                y = markerPosition.y.toDouble()
            )

            mapMarker.dispatchEvent(
                "onMarkerPress",
                event.encode()
            )

            return true
        }

        return false
    }

    override fun setGeoCenter(center: RVLLocation) {
        try {
            // If the map is not ready, map access throws, the exception is caught and this center
            // is lost, unlike zoom, which waits.
            val coordinates = LatLng(center.latitude, center.longitude)
            map.moveCamera(CameraUpdateFactory.newLatLng(coordinates))
        } catch (exception: Exception) {
            Log.w(TAG, "Fail to setGeoCenter")
        }
    }

    override fun updateCamera(update: LookAtCameraUpdate) {
        // Only the location of the update is applied.
        setGeoCenter(update.location)
    }

    override fun setZoomLevel(level: Double) {
        // Before the map is ready, the zoom waits for it.
        mapView.getMapAsync { it.moveCamera(CameraUpdateFactory.zoomTo(level.toFloat())) }
    }

    override fun setMapScheme(scheme: Int) {
        try {
            // The scheme is passed straight through as the GoogleMap map type.
            map.mapType = scheme
        } catch (exception: Exception) {
            Log.w(TAG, "setMapScheme: Failed to set the MapScheme", exception)
        }
    }

    override fun setIsPositionIndicatorVisible(isVisible: Boolean) {
    }

    override fun setLocationTracking(isEnabled: Boolean) {
        // Before the map is ready, the setting waits for it.
        mapView.getMapAsync {
            try {
                // Throws SecurityException when location permission is not granted; the error is
                // logged and tracking stays as it was.
                it.isMyLocationEnabled = isEnabled
            } catch (exception: SecurityException) {
                Log.w(
                    TAG,
                    "setIsPositionIndicatorVisible: failed to enable the user location",
                    exception
                )
            }
        }
    }

    override fun onResume() {
        mapView.onResume()
    }

    override fun onPause() {
        mapView.onPause()
    }

    override fun onDestroy() {
        // Listeners are cleared first so no callbacks reach this view while the MapView is torn
        // down. A map that never became ready has none.
        if (::map.isInitialized) {
            map.setOnCameraIdleListener(null)
            map.setOnMarkerClickListener(null)
        }
        mapView.onDestroy()
        Log.d(TAG, "onDestroy: cleaned up GoogleMapView")
    }

    override fun addMarker(mapMarker: AbstractMapMarker, index: Int) {
        super.addMarker(mapMarker, index)

        if (mapMarker is GoogleMapMarker) {
            // The created marker starts with the cached props, once the map is ready, unless it was
            // removed by then. Later setters update it directly.
            mapView.getMapAsync {
                if (mapMarker !in markerList) return@getMapAsync
                // The marker is built from whatever icon, position and z-index were cached before
                // the map was ready.
                mapMarker.marker = it.addMarker(mapMarker.getMarkerOptions())!!
                markerMap[mapMarker.marker!!] = mapMarker
            }
        }
    }

    override fun removeMarker(index: Int): AbstractMapMarker {
        val mapMarker = super.removeMarker(index)

        if (mapMarker is GoogleMapMarker) {
            // If the map never created this marker, marker is null and both calls do nothing; the
            // pending callback then skips it because it has left markerList.
            markerMap.remove(mapMarker.marker)
            mapMarker.marker?.remove()
        }

        return mapMarker
    }

    companion object {
        const val TAG = "NavigateGoogleMapView"
    }
}
