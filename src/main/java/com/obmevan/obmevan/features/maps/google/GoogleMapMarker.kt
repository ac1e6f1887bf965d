package com.obmevan.obmevan.features.maps.google

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.RequestManager
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.obmevan.obmevan.domain.RVLLocation
import com.obmevan.obmevan.features.maps.marker.AbstractMapMarker

/**
 * The [GoogleMapMarker] class is the google-maps version of [AbstractMapMarker].
 * 
 * It listens to the marker props various setters, and proxies them to the matching [marker] properties
 * from Google maps.
 * 
 * @see AbstractMapMarker
 * 
 * @param context The current context we're in.
 * @param requestManager The request manager through which to load images.
 * @param viewManager The view manager that created this view.
 */
class GoogleMapMarker(
    context: Context,
    requestManager: RequestManager,
    viewManager: GoogleMapMarkerManager
) : AbstractMapMarker(context, requestManager, viewManager) {
    /**
     * The gms marker we're proxying.
     */
    var marker: Marker? = null

    /**
     * Props can arrive before the gms marker exists, so they are cached here and applied through
     * getMarkerOptions when the marker is added.
     */
    private var markerIcon: BitmapDescriptor? = null
    private var latLng: LatLng? = null
    private var zIndex: Float? = null

    /**
     * Without a live marker the icon is only cached; getMarkerOptions applies it later.
     */
    override fun onIconSet(icon: Bitmap) {
        markerIcon = BitmapDescriptorFactory.fromBitmap(icon)

        marker?.setIcon(markerIcon)
    }

    override fun onCoordinatesSet(coordinates: RVLLocation) {
        val position = LatLng(coordinates.latitude, coordinates.longitude)
        latLng = position

        marker?.position = position
    }

    override fun onZIndexSet(index: Int) {
        // The Google Maps SDK takes a float z-index, so an index of 3 becomes 3.0f.
        val floatIndex = index.toFloat()
        zIndex = floatIndex

        marker?.zIndex = floatIndex
    }

    /**
     * Only props that have been set are copied; the rest keep the MarkerOptions defaults.
     */
    fun getMarkerOptions(): MarkerOptions {
        return MarkerOptions().apply {
            latLng?.also {
                position(it)
            }

            markerIcon?.also {
                icon(it)
            }

            // The qualifier is needed because inside apply an unqualified zIndex resolves to the
            // options' own value, not this cached field.
            this@GoogleMapMarker.zIndex?.also {
                zIndex(it)
            }
        }
    }
}
