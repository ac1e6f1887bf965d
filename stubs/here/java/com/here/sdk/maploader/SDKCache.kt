// Stand-in for the HERE SDK (not served by any registry): the engine's map cache, kept in the engine's
// cache folder; clearing deletes what the folder holds.
package com.here.sdk.maploader

import com.here.sdk.core.engine.SDKNativeEngine

class SDKCache private constructor(val engine: SDKNativeEngine) {
    fun interface ClearCacheCallback { fun onCompleted(error: MapLoaderError?) }

    fun clearCache(callback: ClearCacheCallback) {
        val cleared = engine.cacheFolder.listFiles().orEmpty().all { it.deleteRecursively() }
        callback.onCompleted(if (cleared) null else MapLoaderError.INTERNAL_ERROR)
    }

    companion object {
        @JvmStatic fun fromEngine(engine: SDKNativeEngine) = SDKCache(engine)
    }
}
