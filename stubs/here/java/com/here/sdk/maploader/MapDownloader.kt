// Stand-in for the HERE SDK (not served by any registry): downloads and manages offline map regions.
package com.here.sdk.maploader

import com.here.sdk.core.engine.SDKNativeEngine

class MapDownloader private constructor(val engine: SDKNativeEngine) {
    fun interface ConstructionCallback { fun onMapDownloaderConstructedCompleted(downloader: MapDownloader) }
    fun interface RepairCallback { fun onRepairCompleted(error: PersistentMapRepairError?) }
    fun interface RegionsCallback { fun onCompleted(error: MapLoaderError?, regions: List<Region>?) }
    fun interface RegionIdsCallback { fun onCompleted(error: MapLoaderError?, regionIds: List<RegionId>?) }
    fun interface ErrorCallback { fun onCompleted(error: MapLoaderError?) }

    private val storage = MapStorage(engine)
    val initialPersistentMapStatus = PersistentMapStatus.OK

    @get:Throws(MapLoaderException::class)
    val installedRegions: List<InstalledRegion> get() = storage.installed()

    /** The storage files are whole or absent, so there is nothing to repair. */
    fun repairPersistentMap(callback: RepairCallback) = callback.onRepairCompleted(null)
    fun getDownloadableRegions(callback: RegionsCallback) = callback.onCompleted(null, MapCatalog.continents)

    /** Reports progress, then installs the regions; a region not in the catalog fails with NOT_FOUND. */
    fun downloadRegions(regions: List<RegionId>, listener: DownloadRegionsStatusListener): MapDownloaderTask {
        val known = regions.all { it in MapCatalog.regions }
        return MapDownloaderTask().runSteps(if (known) regions else listOf(), listener::onProgress) { cancelled ->
            val error = cancelled ?: MapLoaderError.NOT_FOUND.takeUnless { known }
            if (error == null) regions.forEach(storage::install)
            listener.onDownloadRegionsComplete(error, if (error == null) regions.toMutableList() else null)
        }
    }

    /** Removes the installed ones; NOT_FOUND if any was not installed. */
    fun deleteRegions(regions: List<RegionId>, callback: RegionIdsCallback) {
        val removed = regions.filter(storage::remove)
        callback.onCompleted(if (removed.size == regions.size) null else MapLoaderError.NOT_FOUND, removed)
    }

    fun clearPersistentMapStorage(callback: ErrorCallback) =
        callback.onCompleted(if (storage.dir.deleteRecursively()) null else MapLoaderError.INTERNAL_ERROR)

    companion object {
        @JvmStatic
        fun fromEngineAsync(engine: SDKNativeEngine, callback: ConstructionCallback) =
            callback.onMapDownloaderConstructedCompleted(MapDownloader(engine))
    }
}
