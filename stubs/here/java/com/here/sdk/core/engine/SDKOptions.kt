// Stand-in for the HERE SDK (not served by any registry): engine options, catalogs, layers and usage statistics.
package com.here.sdk.core.engine

class SDKOptions(val accessKeyId: String, val accessKeySecret: String) {
    var persistentMapStoragePath: String? = null
    var cacheSizeInBytes: Long = 0
    var catalogConfigurations: List<CatalogConfiguration> = listOf()
    var layerConfiguration: LayerConfiguration? = null
}

class LayerConfiguration(val enabledFeatures: List<Feature>, val implicitlyLoadedFeatures: List<Feature>) {
    enum class Feature { DETAIL_RENDERING, RENDERING, OFFLINE_SEARCH, OFFLINE_ROUTING, NAVIGATION, TRUCK, TRAFFIC, JUNCTION_VIEWS, LANE_ASSISTANCE }
}

data class CatalogConfiguration(val catalog: DesiredCatalog)

data class DesiredCatalog(val id: String, val versionHint: CatalogVersionHint)

/** Either the latest version (optionally ignoring cached data) or one fixed version. */
data class CatalogVersionHint(val isLatest: Boolean, val ignoreCachedData: Boolean, val version: Long?) {
    companion object {
        @JvmStatic fun latest(ignoreCachedData: Boolean) = CatalogVersionHint(true, ignoreCachedData, null)
        @JvmStatic fun specific(version: Long) = CatalogVersionHint(false, false, version)
    }
}

class UsageStats(val feature: Feature, val networkStats: List<NetworkStats>) {
    enum class Feature { MAP_RENDERING, ROUTING, SEARCH, NAVIGATION, TRAFFIC, MAP_DOWNLOADING }

    class NetworkStats(val methodCall: String, val receivedBytes: Long, val sentBytes: Long, val requestCounter: Long)
}
