// Stand-in for the HERE SDK (not served by any registry): the engine's map cache.
package com.here.sdk.maploader

import com.here.sdk.core.engine.SDKNativeEngine

class SDKCache private constructor(val engine: SDKNativeEngine) {
    fun interface ClearCacheCallback { fun onCompleted(error: MapLoaderError?) }

    /** SDKOptions names no cache folder, so the engine caches in the context's cache dir: this empties it. */
    fun clearCache(callback: ClearCacheCallback) = callback.onCompleted(
        if (engine.context.cacheDir.listFiles().orEmpty().all { it.deleteRecursively() }) null else MapLoaderError.INTERNAL_ERROR)

    companion object {
        @JvmStatic fun fromEngine(engine: SDKNativeEngine) = SDKCache(engine)
    }
}
