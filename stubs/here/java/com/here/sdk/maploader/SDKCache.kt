// Stand-in for the HERE SDK (not served by any registry): the engine's map cache.
package com.here.sdk.maploader

import com.here.sdk.core.engine.SDKNativeEngine

class SDKCache private constructor(val engine: SDKNativeEngine) {
    fun interface ClearCacheCallback { fun onCompleted(error: MapLoaderError?) }

    fun clearCache(callback: ClearCacheCallback) {}

    companion object {
        @JvmStatic fun fromEngine(engine: SDKNativeEngine) = SDKCache(engine)
    }
}
