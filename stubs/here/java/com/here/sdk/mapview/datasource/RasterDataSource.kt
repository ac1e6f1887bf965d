// Stand-in for the HERE SDK (not served by any registry): raster tile data sources for custom layers.
package com.here.sdk.mapview.datasource

import com.here.sdk.mapview.MapContext

enum class TilingScheme { QUAD_TREE_MERCATOR }

class RasterDataSourceConfiguration(val name: String, val provider: Provider, val cache: Cache, val enableTilePreloading: Boolean) {
    fun interface TileUrlProviderCallback { fun onTileUrlRequest(x: Int, y: Int, level: Int): String }

    class Provider(val tileUrlProvider: TileUrlProviderCallback, val tilingScheme: TilingScheme, val storageLevels: List<Int>) {
        var hasAlphaChannel = false
    }

    class Cache(val path: String)
}

class RasterDataSource(val context: MapContext, val configuration: RasterDataSourceConfiguration) {
    var isDestroyed = false
        private set
    fun destroy() { isDestroyed = true }
}
