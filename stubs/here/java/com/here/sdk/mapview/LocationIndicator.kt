// Stand-in for the HERE SDK (not served by any registry): the current-position marker of a map view.
package com.here.sdk.mapview

import com.here.sdk.core.Location

class LocationIndicator {
    enum class IndicatorStyle { PEDESTRIAN, NAVIGATION }
    enum class MarkerType { PEDESTRIAN, NAVIGATION, PEDESTRIAN_INACTIVE, NAVIGATION_INACTIVE }

    var isAccuracyVisualized = false
    var locationIndicatorStyle = IndicatorStyle.PEDESTRIAN
        @JvmName("locationIndicatorStyle") set
    var mapView: MapViewBase? = null
        private set
    var location: Location? = null
        private set
    val marker3dModels = mutableMapOf<MarkerType, Pair<MapMarker3DModel, Double>>()

    fun setLocationIndicatorStyle(style: IndicatorStyle) { locationIndicatorStyle = style }
    /**
     * This stub only stores the map view and draws nothing. The HERE SDK renders the indicator on
     * the enabled map view.
     */
    fun enable(mapView: MapViewBase) { this.mapView = mapView }
    fun disable() { mapView = null }
    fun updateLocation(location: Location) { this.location = location }
    fun setMarker3dModel(model: MapMarker3DModel, scale: Double, type: MarkerType) { marker3dModels[type] = model to scale }
}
