// Stand-in for the HERE SDK (not served by any registry): downloads and manages offline map regions.
package com.here.sdk.maploader

import com.here.sdk.core.engine.SDKNativeEngine

class MapDownloader private constructor(val engine: SDKNativeEngine) {
    fun interface ConstructionCallback { fun onMapDownloaderConstructedCompleted(downloader: MapDownloader) }
    fun interface RepairCallback { fun onRepairCompleted(error: PersistentMapRepairError?) }
    fun interface RegionsCallback { fun onCompleted(error: MapLoaderError?, regions: List<Region>?) }
    fun interface RegionIdsCallback { fun onCompleted(error: MapLoaderError?, regionIds: List<RegionId>?) }
    fun interface ErrorCallback { fun onCompleted(error: MapLoaderError?) }

    val initialPersistentMapStatus = PersistentMapStatus.OK
    val installed = mutableListOf<InstalledRegion>()

    @get:Throws(MapLoaderException::class)
    val installedRegions: List<InstalledRegion> get() = installed.toList()

    fun repairPersistentMap(callback: RepairCallback) {}
    fun getDownloadableRegions(callback: RegionsCallback) {}
    fun downloadRegions(regions: List<RegionId>, listener: DownloadRegionsStatusListener) = MapDownloaderTask()
    fun deleteRegions(regions: List<RegionId>, callback: RegionIdsCallback) {}
    fun clearPersistentMapStorage(callback: ErrorCallback) {}

    companion object {
        @JvmStatic
        fun fromEngineAsync(engine: SDKNativeEngine, callback: ConstructionCallback) =
            callback.onMapDownloaderConstructedCompleted(MapDownloader(engine))
    }
}
