/*
 * Wraps one HERE SDK map marker so the shared marker base class can drive it. Its icon, coordinate
 * and z-index overrides each write straight into the single marker object, which HereMapView adds
 * to its scene and uses to resolve taps.
 */
package com.obmevan.obmevan.features.maps.here

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.RequestManager
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.mapview.MapImageFactory
import com.here.sdk.mapview.MapMarker
import com.obmevan.obmevan.domain.RVLLocation
import com.obmevan.obmevan.ext.toGeoCoordinates
import com.obmevan.obmevan.features.maps.marker.AbstractMapMarker

class HEREMapMarker(
    context: Context,
    requestManager: RequestManager,
    viewManager: HEREMapMarkerManager,
    placeholder: Bitmap
) : AbstractMapMarker(context, requestManager, viewManager) {
    /**
     * Starts at latitude 0, longitude 0 with the placeholder image. It keeps those values until an
     * icon and coordinates are set.
     */
    val marker: MapMarker = MapMarker(GeoCoordinates(0.0, 0.0), MapImageFactory.fromBitmap(placeholder))

    override fun onIconSet(icon: Bitmap) {
        marker.image = MapImageFactory.fromBitmap(icon)
    }
    override fun onCoordinatesSet(coordinates: RVLLocation) {
        marker.coordinates = coordinates.toGeoCoordinates()
    }
    override fun onZIndexSet(index: Int) {
        marker.drawOrder = index
    }
}
