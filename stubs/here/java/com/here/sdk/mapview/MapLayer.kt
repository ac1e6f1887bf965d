// Stand-in for the HERE SDK (not served by any registry): custom map layers and their builder.
package com.here.sdk.mapview

enum class MapContentType { RASTER_IMAGE, POINT, LINE, POLYGON }

class MapLayerPriority(val renderedLast: Boolean)

class MapLayerPriorityBuilder {
    private var renderedLast = false
    fun renderedLast() = apply { renderedLast = true }
    fun build() = MapLayerPriority(renderedLast)
}

data class MapLayerVisibilityRange(val minimumZoomLevel: Double, val maximumZoomLevel: Double)

class MapLayer(
    val map: HereMap,
    val name: String,
    val dataSourceName: String,
    val contentType: MapContentType,
    val priority: MapLayerPriority?,
    val visibilityRange: MapLayerVisibilityRange?,
) {
    var isEnabled = true
        private set
    var isDestroyed = false
        private set
    /**
     * Only stores the flag; this stub draws nothing, whereas the SDK shows or hides the layer's
     * content on the map.
     */
    fun setEnabled(enabled: Boolean) { isEnabled = enabled }
    /**
     * Only marks the layer as destroyed; the SDK removes it from the map.
     */
    fun destroy() { isDestroyed = true }
}

class MapLayerBuilder {
    class InstantiationException(message: String) : Exception(message)

    private var map: HereMap? = null
    private var name: String? = null
    private var dataSource: Pair<String, MapContentType>? = null
    private var priority: MapLayerPriority? = null
    private var visibilityRange: MapLayerVisibilityRange? = null

    fun forMap(map: HereMap) = apply { this.map = map }
    fun withName(name: String) = apply { this.name = name }
    fun withDataSource(name: String, type: MapContentType) = apply { dataSource = name to type }
    fun withPriority(priority: MapLayerPriority) = apply { this.priority = priority }
    fun withVisibilityRange(range: MapLayerVisibilityRange) = apply { visibilityRange = range }

    @Throws(InstantiationException::class)
    fun build(): MapLayer {
        val source = dataSource ?: throw InstantiationException("No data source")
        return MapLayer(map ?: throw InstantiationException("No map"), name ?: throw InstantiationException("No name"),
            source.first, source.second, priority, visibilityRange)
    }
}
