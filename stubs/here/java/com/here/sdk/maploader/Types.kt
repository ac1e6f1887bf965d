// Stand-in for the HERE SDK (not served by any registry): map regions, errors, statuses, tasks and listeners.
package com.here.sdk.maploader

import android.os.Handler
import android.os.Looper

enum class MapLoaderError {
    INTERNAL_ERROR, NOT_ENOUGH_SPACE, NETWORK_CONNECTION_ERROR, OPERATION_CANCELLED, INVALID_ARGUMENT, NOT_FOUND, NOT_READY, OFFLINE;
    val value get() = ordinal
}

class MapLoaderException(val error: MapLoaderError) : Exception(error.name)

enum class PersistentMapStatus { OK, CORRUPTED_DATA, PENDING_UPDATE, BROKEN_DEPENDENCIES, INTERNAL_ERROR; val value get() = ordinal }

enum class PersistentMapRepairError { INTERNAL_ERROR, REPAIR_FAILED, OPERATION_IN_PROGRESS; val value get() = ordinal }

enum class InstalledRegionStatus { INSTALLED, PENDING; val value get() = ordinal }

data class RegionId(val id: Long)

class Region(
    val regionId: RegionId,
    val name: String,
    val sizeOnDiskInBytes: Long,
    val sizeOnNetworkInBytes: Long,
    val childRegions: List<Region>?,
)

class InstalledRegion(val regionId: RegionId, val parentId: RegionId, val status: InstalledRegionStatus)

class CatalogUpdateInfo(val catalogName: String, val networkSizeInBytes: Long, val diskSizeInBytes: Long)

class MapVersionHandle(val versions: List<Long>) {
    fun stringRepresentation(separator: String) = versions.joinToString(separator)
}

/** A running download or update; cancel() marks it cancelled. */
open class MapLoaderTask {
    var isCancelled = false
        private set
    fun cancel() { isCancelled = true }
}

/**
 * Runs the task on the main looper, one step every STEP_MS: each region's progress 25, 50, 75, 100, then
 * complete(null); a cancel seen at a step completes with OPERATION_CANCELLED instead.
 */
internal fun <T : MapLoaderTask> T.runSteps(regions: List<RegionId>, progress: (RegionId, Int) -> Unit, complete: (MapLoaderError?) -> Unit): T {
    // Progress here is simulated with no data moved. Each region gets fixed steps of 25, 50, 75
    // and 100 percent, one every STEP_MS, so a cancel takes effect only at the next step. The HERE
    // SDK reports the progress of real downloads and updates.
    val steps = regions.flatMap { id -> (1..4).map { id to it * 25 } }.iterator()
    val handler = Handler(Looper.getMainLooper())
    handler.postDelayed(object : Runnable {
        override fun run() {
            when {
                isCancelled -> complete(MapLoaderError.OPERATION_CANCELLED)
                !steps.hasNext() -> complete(null)
                else -> steps.next().let { (id, percent) -> progress(id, percent); handler.postDelayed(this, STEP_MS) }
            }
        }
    }, STEP_MS)
    return this
}

internal const val STEP_MS = 100L

class MapDownloaderTask : MapLoaderTask()
class CatalogUpdateTask : MapLoaderTask()
class MapUpdateTask : MapLoaderTask()

interface DownloadRegionsStatusListener {
    fun onDownloadRegionsComplete(mapLoaderError: MapLoaderError?, regions: MutableList<RegionId>?)
    fun onProgress(regionId: RegionId, percentage: Int)
    fun onPause(mapLoaderError: MapLoaderError?)
    fun onResume()
}

interface CatalogUpdateProgressListener {
    fun onProgress(regionId: RegionId, percentage: Int)
    fun onPause(mapLoaderError: MapLoaderError?)
    fun onComplete(mapLoaderError: MapLoaderError?)
    fun onResume()
}

interface MapUpdateProgressListener {
    fun onProgress(regionId: RegionId, percentage: Int)
    fun onPause(mapLoaderError: MapLoaderError?)
    fun onComplete(mapLoaderError: MapLoaderError?)
    fun onResume()
}
