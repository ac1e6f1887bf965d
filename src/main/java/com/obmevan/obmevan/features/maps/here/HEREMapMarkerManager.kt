/*
 * Registers the HERE marker view type under the name "HereMapMarker". Each marker it builds gets
 * the shared request manager, this manager and one placeholder bitmap.
 */
package com.obmevan.obmevan.features.maps.here

import android.graphics.Bitmap
import com.facebook.react.bridge.ReactContext
import com.obmevan.obmevan.features.maps.marker.AbstractMapMarkerManager

class HEREMapMarkerManager(context: ReactContext) : AbstractMapMarkerManager<HEREMapMarker>(context) {
    /**
     * One 1×1 ARGB bitmap shared by every marker this manager creates. It serves as the initial
     * image until the marker's own icon arrives.
     */
    private val placeholder: Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    override fun instantiateView(reactContext: ReactContext) =
        HEREMapMarker(reactContext, requestManager, this, placeholder)
    override fun getName() = "HereMapMarker"
}
