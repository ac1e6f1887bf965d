/*
 * Bridges offline map management from the HERE SDK to React Native JavaScript, covering region
 * listing, downloads, deletion, repair, catalog updates and feature updates. Each call answers
 * through a Promise, and long-running work also streams progress as events whose names are
 * published by getConstants. JS must first call initializeMapDownloader and initializeMapUpdater,
 * because every other call reads the lateinit fields those callbacks set, and reading one earlier
 * throws. Running tasks are kept in nullable fields so the stop calls can cancel them.
 * retrieveMapUpdates stores the catalog that updateMapData later applies.
 */
package com.obmevan.obmevan.features.offlinemaps

import android.util.Log
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.maploader.CatalogUpdateInfo
import com.here.sdk.maploader.CatalogUpdateProgressListener
import com.here.sdk.maploader.CatalogUpdateTask
import com.here.sdk.maploader.DownloadRegionsStatusListener
import com.here.sdk.maploader.MapDownloader
import com.here.sdk.maploader.MapDownloaderTask
import com.here.sdk.maploader.MapLoaderError
import com.here.sdk.maploader.MapUpdateProgressListener
import com.here.sdk.maploader.MapUpdateTask
import com.here.sdk.maploader.MapUpdater
import com.here.sdk.maploader.Region
import com.here.sdk.maploader.RegionId
import com.obmevan.obmevan.ext.MoshiParser
import com.obmevan.obmevan.ext.emit
import com.obmevan.obmevan.ext.encode
import com.obmevan.obmevan.ext.encodeCodable
import com.obmevan.obmevan.ext.getRemovableStorage
import com.squareup.moshi.Types

class NavigateOfflineMapPackageModule(
    private val reactContext: ReactApplicationContext
) : ReactContextBaseJavaModule(reactContext) {

    /**
     * JS reaches this module under this name, for example as NativeModules.NavigateOfflineMap.
     */
    override fun getName() = "NavigateOfflineMap"

    /**
     * Assigned only inside the initializeMapDownloader callback; reading it before that callback
     * runs throws UninitializedPropertyAccessException.
     */
    private lateinit var mapDownloader: MapDownloader
    /**
     * Assigned only inside the initializeMapUpdater callback, with the same rule as mapDownloader.
     */
    private lateinit var mapUpdater: MapUpdater

    /**
     * Holds only the most recent download, because each startDownload overwrites this reference,
     * so stopDownload can cancel only the latest task.
     */
    private var mapDownloaderTask: MapDownloaderTask? = null
    private var catalogUpdateTask: CatalogUpdateTask? = null
    /**
     * Set to the first catalog returned by the last retrieveMapUpdates; updateMapData applies only
     * this one and does not clear it afterwards.
     */
    private var catalogUpdateInfo: CatalogUpdateInfo? = null
    private var mapUpdateTask: MapUpdateTask? = null

    /**
     * JS subscribes using these values, which match the strings the listener classes below pass to
     * emit.
     */
    override fun getConstants(): MutableMap<String, Any> {
        val constants = mutableMapOf<String, Any>()
        constants["DOWNLOAD_PROGRESS_CHANGE"] = "onDownloadProgressChange"
        constants["UPDATE_PROGRESS_CHANGE"] = "onUpdateProgressChange"
        constants["FEATURE_UPDATE_PROGRESS_CHANGE"] = "onFeatureUpdateProgressChange"

        return constants
    }

    @ReactMethod
    fun initializeMapDownloader(promise: Promise) {
        try {
            // If there is no shared engine, the !! throws a NullPointerException that the catch
            // turns into a rejection; otherwise the promise settles only when the async callback
            // delivers the downloader.
            MapDownloader.fromEngineAsync(SDKNativeEngine.getSharedInstance()!!) {
                mapDownloader = it
                promise.resolve(null)
            }
        } catch (e: Exception) {
            promise.reject(null, "Failed to initialize MapDownloader", e)
        }
    }

    @ReactMethod
    fun initializeMapUpdater(promise: Promise) {
        try {
            MapUpdater.fromEngineAsync(SDKNativeEngine.getSharedInstance()!!) {
                mapUpdater = it
                promise.resolve(null)
            }
        } catch (e: Exception) {
            promise.reject(null, "Failed to initialize MapUpdater", e)
        }
    }

    @ReactMethod
    fun checkInstallationStatus(promise: Promise) {
        // Returns the status recorded when the downloader was created, not a fresh check, and
        // resolves only its integer value.
        val mapStatuses = mapDownloader.initialPersistentMapStatus
        Log.d("Native PersistentMapStatus", "checkInstallationStatus: ${mapStatuses}")
        promise.resolve(mapStatuses.value)
    }

    @ReactMethod
    fun repairPersistentMap(promise: Promise) {
        // Both outcomes resolve rather than reject, so JS tells them apart by the value: null on
        // success and the error's integer code on failure.
        mapDownloader.repairPersistentMap { errorCode ->
            if (errorCode == null) {
                Log.d(
                    "Native repairPersistentMapState:",
                    "Map Repair was successful: ${errorCode}"
                )
                promise.resolve(null)
            } else {
                Log.d(
                    "Native repairPersistentMapState:",
                    "Map Repair Failed: ${errorCode}"
                )
                promise.resolve(errorCode.value)
            }
        }
    }

    /**
     * Recurses through childRegions; a null child list stays null, so leaves keep null rather than
     * an empty list.
     */
    private fun regionToMapRegion(region: Region): MapRegion {
        return MapRegion(
            regionId = region.regionId.id,
            name = region.name,
            sizeOnDiskInBytes = region.sizeOnDiskInBytes,
            sizeOnNetworkInBytes = region.sizeOnNetworkInBytes,
            childRegions = region.childRegions?.map { regionToMapRegion(it) }
        )
    }

    @ReactMethod
    fun getCurrentMapVersion(promise: Promise) {
        try {
            val version = mapUpdater.currentMapVersion
            // Joins the version's parts with "." to give JS a single string.
            promise.resolve(version.stringRepresentation("."))
        } catch (e: Exception) {
            promise.reject(null, "Failed to get the current map version", e)
        }
    }

    @ReactMethod
    fun getInstalledRegions(promise: Promise) {
        try {
            val regions = mapDownloader.installedRegions
            // Flattens each installed region to its id, parent id and integer status, and the
            // result is serialized with encodeCodable.
            val mappedRegions = regions.map {
                InstalledMapRegion(
                    regionId = it.regionId.id,
                    parentId = it.parentId.id,
                    status = it.status.value
                )
            }
            promise.resolve(mappedRegions.encodeCodable())
        } catch (e: Exception) {
            promise.reject(null, "Failed to get installed regions", e)
        }
    }

    @ReactMethod
    fun fetchMapPackages(continentId: Double, countryIds: ReadableArray, promise: Promise) {
        // Round-trip the JS array through JSON to get a typed list of ids
        val typedCountryArray: List<Double>? = try {
            // Serializes the bridge list to JSON and parses it back as List<Double>, so that [1.0,
            // 2.0] from JS becomes a typed Kotlin list.
            MoshiParser.toJsonString(countryIds.toArrayList().toList(), List::class.java)?.let { json ->
                MoshiParser.fromJsonString<List<Double>>(
                    json,
                    Types.newParameterizedType(List::class.java, Double::class.javaObjectType)
                )
            }
        } catch (e: Exception) {
            Log.w("DataExt", "Failed to decode the passed ReadableArray from JS!", e)
            null
        } ?: return promise.reject(null, "Failed to decode the country ids")

        // When decoding fails the promise is rejected above and no region lookup runs.
        typedCountryArray?.let { decodedIds ->
            val regionIds = decodedIds.map { it.toLong() }
            // The callback supplies either an error or the region tree; an error rejects with its
            // integer code as the reject code.
            mapDownloader.getDownloadableRegions { mapLoaderError, list ->
                if (mapLoaderError != null) {
                    promise.reject(
                        mapLoaderError.value.toString(),
                        "Failed to fetch the downloadable regions"
                    )
                    return@getDownloadableRegions
                }

                try {
                    // Only the continent's direct children are matched. first throws if no
                    // continent has that id, and childRegions!! throws if the continent has no
                    // children; the catch rejects in both cases. Requested ids that are not found
                    // are silently dropped.
                    val filtered: List<MapRegion> =
                        list!!.first { region: Region -> region.regionId.id == continentId.toLong() }
                            .childRegions!!
                            .filter { region: Region -> regionIds.contains(region.regionId.id) }
                            .map { region: Region -> regionToMapRegion(region) }

                    promise.resolve(filtered.encodeCodable())
                } catch (e: Exception) {
                    promise.reject(null, "Failed to parse the downloaded regions", e)
                }
            }
        }
    }

    @ReactMethod
    fun startDownload(regionId: Double, promise: Promise) {
        try {
            val region = RegionId(regionId.toLong())
            // The promise resolves once the download completes, with the error code or null, while
            // progress goes out as events.
            val listener = DownloadRegionsStatusListenerImpl {
                promise.resolve(it)
            }

            // The task is stored so stopDownload can cancel it.
            mapDownloaderTask =
                mapDownloader.downloadRegions(List(1) { region }, listener)
        } catch (e: Exception) {
            promise.reject(null, "Failed to download the package", e)
        }
    }

    private inner class DownloadRegionsStatusListenerImpl(private val onComplete: (Int?) -> Unit) :
        DownloadRegionsStatusListener {

        override fun onDownloadRegionsComplete(
            mapLoaderError: MapLoaderError?,
            regions: MutableList<RegionId>?
        ) {
            // Passes null when the download succeeded and the error's integer value when it
            // failed.
            this.onComplete(mapLoaderError?.value)
        }

        /**
         * Pause and resume are ignored, so JS gets no event for them.
         */
        override fun onPause(mapLoaderError: MapLoaderError?) {
        }

        override fun onProgress(regionId: RegionId, percentage: Int) {
            val progress = MapRegionProgress(
                regionId = regionId.id,
                progress = percentage,
            )
            // Each progress callback emits one event carrying the region id and its percentage.
            reactContext.emit("onDownloadProgressChange", progress)
        }

        override fun onResume() {
        }
    }

    @ReactMethod
    fun stopDownload(regionId: Double) {
        // The regionId argument is unused; whatever task is current is cancelled and the reference
        // cleared.
        mapDownloaderTask?.cancel()
        mapDownloaderTask = null
    }

    @ReactMethod
    fun removeRegion(regionId: Double, promise: Promise) {
        try {
            val region = RegionId(regionId.toLong())
            // Resolves with the error's integer code, or null on success, and never rejects from
            // the callback.
            mapDownloader.deleteRegions(List(1) { region }) { mapLoaderError, list ->
                promise.resolve(mapLoaderError?.value)
            }
        } catch (e: Exception) {
            promise.reject(null, "Failed to remove package", e)
        }
    }

    @ReactMethod
    fun retrieveMapUpdates(promise: Promise) {
        mapUpdater.retrieveCatalogsUpdateInfo { mapLoaderError, list ->
            if (mapLoaderError != null) {
                promise.reject(null, "Failed to retrieve map updates")
                return@retrieveCatalogsUpdateInfo
            }
            // Only the first catalog is kept for updateMapData, although the sizes below are
            // summed over all catalogs.
            catalogUpdateInfo = list!!.firstOrNull()
            // Running totals are Long; for example, catalogs of 100 and 50 network bytes give
            // networkSizeInBytes 150.
            var networkSize = 0L
            var diskSize = 0L

            list.forEach {
                networkSize += it.networkSizeInBytes
                diskSize += it.diskSizeInBytes
            }

            // isUpdateAvailable is simply whether any catalog was returned.
            promise.resolve(
                MapUpdateCatalogInfo(
                    isUpdateAvailable = list.isNotEmpty(),
                    networkSizeInBytes = networkSize,
                    diskSizeInBytes = diskSize,
                ).encode()
            )
        }
    }

    private inner class CatalogUpdateListenerImpl(private val onComplete: (Int?) -> Unit) :
        CatalogUpdateProgressListener {
        override fun onPause(mapLoaderError: MapLoaderError?) {
        }

        override fun onProgress(regionId: RegionId, percentage: Int) {
            val progress = MapRegionProgress(
                regionId = regionId.id,
                progress = percentage,
            )
            reactContext.emit("onUpdateProgressChange", progress)
        }

        override fun onResume() {
        }

        override fun onComplete(mapLoaderError: MapLoaderError?) {
            // The Int? argument selects the lambda given to the constructor rather than this
            // override, so the promise receives the error code or null.
            this.onComplete(mapLoaderError?.value)
        }
    }

    @ReactMethod
    fun updateMapData(promise: Promise) {
        try {
            // Rejects unless retrieveMapUpdates has stored a catalog.
            catalogUpdateInfo?.let {
                val listener = CatalogUpdateListenerImpl {
                    promise.resolve(it)
                }

                // The task is stored so stopUpdate can cancel it.
                catalogUpdateTask = mapUpdater.updateCatalog(it, listener)
            } ?: promise.reject(null, "No map update to apply")
        } catch (e: Exception) {
            promise.reject(null, "Failed to update map data", e)
        }
    }

    private inner class MapUpdateListenerImpl(private val onComplete: (Int?) -> Unit) :
        MapUpdateProgressListener {
        override fun onPause(mapLoaderError: MapLoaderError?) {
        }

        override fun onProgress(regionId: RegionId, percentage: Int) {
            val progress = MapRegionProgress(
                regionId = regionId.id,
                progress = percentage,
            )
            // Feature update progress uses its own event name, so JS can tell it apart from
            // catalog progress.
            reactContext.emit("onFeatureUpdateProgressChange", progress)
        }

        override fun onResume() {
        }

        override fun onComplete(mapLoaderError: MapLoaderError?) {
            this.onComplete(mapLoaderError?.value)
        }
    }

    @ReactMethod
    fun updateOfflineMapFeatureConfig(promise: Promise) {
        try {
            val listener = MapUpdateListenerImpl {
                promise.resolve(it)
            }
            // The task is kept in mapUpdateTask, and the promise resolves with the error code or
            // null when the update completes.
            mapUpdateTask = mapUpdater.performFeatureUpdate(listener)
        } catch (e: Exception) {
            promise.reject(null, "Failed to update the feature config")
        }
    }

    @ReactMethod
    fun stopUpdate() {
        // Cancels only the catalog update started by updateMapData.
        catalogUpdateTask?.cancel()
        catalogUpdateTask = null
    }

    @ReactMethod
    fun hasRemovableStorage(promise: Promise) {
        try {
            val path = reactContext.getRemovableStorage()
            // Resolves true only when getRemovableStorage returns a non-null path.
            promise.resolve(path != null)
        } catch (e: Exception) {
            promise.reject(null, "Failed to get the removable storage", e)
        }
    }

    @ReactMethod
    fun clearPersistentMapStorage(promise: Promise) {
        try {
            // As with removeRegion, the callback always resolves: null on success, or the error's
            // integer code.
            mapDownloader.clearPersistentMapStorage { mapLoaderError ->
                promise.resolve(mapLoaderError?.value)
            }
        } catch (e: Exception) {
            promise.reject(null, "Failed to clear persistent storage", e)
        }
    }
}
