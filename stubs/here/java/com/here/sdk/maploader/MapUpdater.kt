// Stand-in for the HERE SDK (not served by any registry): checks for and installs map updates.
package com.here.sdk.maploader

import com.here.sdk.core.engine.SDKNativeEngine

class MapUpdater private constructor(val engine: SDKNativeEngine) {
    fun interface ConstructionCallback { fun onMapUpdaterConstructed(updater: MapUpdater) }
    fun interface CatalogsUpdateInfoCallback { fun apply(error: MapLoaderError?, infos: List<CatalogUpdateInfo>?) }

    private val storage = MapStorage(engine)

    /** The last installed update, else the configured catalog version, else the catalog's map version. */
    @get:Throws(MapLoaderException::class)
    val currentMapVersion: MapVersionHandle
        get() = MapVersionHandle(listOf(storage.version
            ?: engine.options.catalogConfigurations.firstNotNullOfOrNull { it.catalog.versionHint.version } ?: MapCatalog.mapVersion))

    /** One update when the catalog is newer, sized by the installed regions it replaces. */
    fun retrieveCatalogsUpdateInfo(callback: CatalogsUpdateInfoCallback) {
        val installed = storage.installed().mapNotNull { MapCatalog.regions[it.regionId]?.first }
        callback.apply(null, if (MapCatalog.latestVersion <= currentMapVersion.versions.last()) listOf() else listOf(
            CatalogUpdateInfo(MapCatalog.name, installed.sumOf { it.sizeOnNetworkInBytes }, installed.sumOf { it.sizeOnDiskInBytes })))
    }

    /** Updates each installed region, then records the catalog's newest version. */
    fun updateCatalog(info: CatalogUpdateInfo, listener: CatalogUpdateProgressListener) =
        CatalogUpdateTask().runSteps(storage.installed().map { it.regionId }, listener::onProgress) {
            if (it == null) storage.version = MapCatalog.latestVersion
            listener.onComplete(it)
        }

    /** Applies the configured layer features to each installed region. */
    fun performFeatureUpdate(listener: MapUpdateProgressListener) =
        MapUpdateTask().runSteps(storage.installed().map { it.regionId }, listener::onProgress, listener::onComplete)

    companion object {
        @JvmStatic
        fun fromEngineAsync(engine: SDKNativeEngine, callback: ConstructionCallback) =
            callback.onMapUpdaterConstructed(MapUpdater(engine))
    }
}
