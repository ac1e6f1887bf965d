// Stand-in for the HERE SDK (not served by any registry): markers, images, polylines and arrows on the map.
package com.here.sdk.mapview

import android.graphics.Bitmap
import com.here.sdk.core.Color
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.GeoPolyline
import com.here.sdk.core.Metadata

class MapImage(val bitmap: Bitmap)

object MapImageFactory {
    @JvmStatic fun fromBitmap(bitmap: Bitmap) = MapImage(bitmap)
}

class MapMarker(var coordinates: GeoCoordinates, var image: MapImage) {
    var drawOrder = 0
    var metadata: Metadata? = null
}

class MapMarker3DModel(val geometryFilePath: String, val textureFilePath: String)

enum class LineCap { ROUND, SQUARE, BUTT }

class RenderSize {
    enum class Unit { PIXELS, DENSITY_INDEPENDENT_PIXELS, METERS }
}

data class MapMeasureDependentRenderSize(val unit: RenderSize.Unit, val size: Double)

class MapPolyline(val geometry: GeoPolyline, val representation: Representation) {
    open class Representation

    class SolidRepresentation(
        val lineWidth: MapMeasureDependentRenderSize,
        val lineColor: Color,
        val outlineWidth: MapMeasureDependentRenderSize?,
        val outlineColor: Color?,
        val capShape: LineCap,
    ) : Representation() {
        constructor(lineWidth: MapMeasureDependentRenderSize, lineColor: Color, capShape: LineCap) :
            this(lineWidth, lineColor, null, null, capShape)
    }
}

class MapArrow(val geometry: GeoPolyline, val widthInPixels: Double, val color: Color)
