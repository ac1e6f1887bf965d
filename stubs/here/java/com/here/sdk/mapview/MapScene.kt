// Stand-in for the HERE SDK (not served by any registry): the map scene and the items placed on it.
package com.here.sdk.mapview

import android.os.Handler
import android.os.Looper

enum class MapScheme { NORMAL_DAY, NORMAL_NIGHT, SATELLITE, HYBRID_DAY, HYBRID_NIGHT, LITE_DAY, LITE_NIGHT; val value get() = ordinal }

enum class MapError { FORBIDDEN, INTERNAL_ERROR, DUPLICATE_LAYER; val value get() = ordinal }

class MapPickResult(val mapItems: PickMapItemsResult?) {
    class PickMapItemsResult(val markers: List<MapMarker>)
}

class MapScene {
    fun interface LoadSceneCallback { fun onLoadScene(error: MapError?) }

    class MapPickFilter(val contentTypes: List<ContentType>) {
        enum class ContentType { MAP_ITEMS, MAP_CONTENT }
    }

    var scheme: MapScheme? = null
        private set
    val features = mutableMapOf<String, String>()
    val markers = mutableListOf<MapMarker>()
    val polylines = mutableListOf<MapPolyline>()
    val arrows = mutableListOf<MapArrow>()

    /** The scene is loaded at once; the callback follows on the main thread, as a renderer's does. */
    fun loadScene(scheme: MapScheme, callback: LoadSceneCallback?) {
        this.scheme = scheme
        Handler(Looper.getMainLooper()).post { callback?.onLoadScene(null) }
    }

    fun enableFeatures(features: Map<String, String>) { this.features += features }
    fun disableFeatures(features: List<String>) { this.features -= features.toSet() }
    fun addMapMarker(marker: MapMarker) { markers += marker }
    fun removeMapMarker(marker: MapMarker) { markers -= marker }
    fun addMapMarkers(list: List<MapMarker>) { markers += list }
    fun removeMapMarkers(list: List<MapMarker>) { markers -= list.toSet() }
    fun addMapPolylines(list: List<MapPolyline>) { polylines += list }
    fun removeMapPolylines(list: List<MapPolyline>) { polylines -= list.toSet() }
    fun addMapArrow(arrow: MapArrow) { arrows += arrow }
    fun removeMapArrow(arrow: MapArrow) { arrows -= arrow }
}
