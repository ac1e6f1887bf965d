// Stand-in for the HERE SDK (not served by any registry): checks for and installs map updates.
package com.here.sdk.maploader

import com.here.sdk.core.engine.SDKNativeEngine

class MapUpdater private constructor(val engine: SDKNativeEngine) {
    fun interface ConstructionCallback { fun onMapUpdaterConstructed(updater: MapUpdater) }
    fun interface CatalogsUpdateInfoCallback { fun apply(error: MapLoaderError?, infos: List<CatalogUpdateInfo>?) }

    @get:Throws(MapLoaderException::class)
    val currentMapVersion: MapVersionHandle
        get() = MapVersionHandle(engine.options.catalogConfigurations.mapNotNull { it.catalog.versionHint.version })

    fun retrieveCatalogsUpdateInfo(callback: CatalogsUpdateInfoCallback) {}
    fun updateCatalog(info: CatalogUpdateInfo, listener: CatalogUpdateProgressListener) = CatalogUpdateTask()
    fun performFeatureUpdate(listener: MapUpdateProgressListener) = MapUpdateTask()

    companion object {
        @JvmStatic
        fun fromEngineAsync(engine: SDKNativeEngine, callback: ConstructionCallback) =
            callback.onMapUpdaterConstructed(MapUpdater(engine))
    }
}
