/*
 * Builds a raster tile overlay for a HERE map. Init configures a raster data source that requests
 * PNG tiles by zoom level and tile x/y, then creates a layer bound to that source by name and
 * leaves it disabled. HereMapView toggles mapLayer through setEnabled, and onDestroy releases both
 * the source and the layer.
 */
package com.obmevan.obmevan.features.maps.here

import com.here.sdk.mapview.MapContentType
import com.here.sdk.mapview.MapLayer
import com.here.sdk.mapview.MapLayerBuilder
import com.here.sdk.mapview.MapLayerPriority
import com.here.sdk.mapview.MapLayerPriorityBuilder
import com.here.sdk.mapview.MapLayerVisibilityRange
import com.here.sdk.mapview.MapView
import com.here.sdk.mapview.datasource.RasterDataSource
import com.here.sdk.mapview.datasource.RasterDataSourceConfiguration
import com.here.sdk.mapview.datasource.TilingScheme

class WeatherLayer(private val mapView: MapView) {
    private val dataSourceName = "weatherStyle"
    private val dataSource: RasterDataSource
    val mapLayer: MapLayer

    init {
        // Tiles follow the quad-tree Mercator scheme and are requested only for storage levels 2
        // through 16. The alpha channel lets the map show through transparent pixels, and
        // downloaded tiles are cached under cache/weather.
        val dataSourceConfiguration = RasterDataSourceConfiguration(
            dataSourceName,
            RasterDataSourceConfiguration.Provider({ x: Int, y: Int, level: Int ->
                "https://weather.example/YOUR_WEATHER_API_KEY/radar:45,ftemperatures:0/$level/$x/$y/current.png"
            }, TilingScheme.QUAD_TREE_MERCATOR, listOf(2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16)
            ).apply {
                hasAlphaChannel = true
            },
            RasterDataSourceConfiguration.Cache("cache/weather"),
            true,
        )

        // The source is created before createMapLayer, which links to it only through
        // dataSourceName, so both must use the same name.
        this.dataSource = RasterDataSource(mapView.mapContext, dataSourceConfiguration)
        this.mapLayer = createMapLayer()
        this.mapLayer.setEnabled(false)
    }

    private fun createMapLayer(): MapLayer {
        // Rendering the layer last draws it above the other map content, and it stays visible
        // across zoom levels 0 to 23.
        val imageLayerPriority: MapLayerPriority = MapLayerPriorityBuilder()
            .renderedLast()
            .build()
        val rasterLayerVisibilityRange =
            MapLayerVisibilityRange(0.0, 23.0)
        return MapLayerBuilder()
            .forMap(mapView.hereMap)
            .withName("${dataSourceName}Layer")
            .withDataSource(dataSourceName, MapContentType.RASTER_IMAGE)
            .withPriority(imageLayerPriority)
            .withVisibilityRange(rasterLayerVisibilityRange)
            .build()
    }

    fun onDestroy() {
        // Called from HereMapView.onDestroy before mapView.onDestroy, while the map view still
        // exists.
        dataSource.destroy()
        mapLayer.destroy()
    }
}
