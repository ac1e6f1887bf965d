// Stand-in for the HERE SDK (not served by any registry): the SDK engine and its shared instance.
package com.here.sdk.core.engine

import android.content.Context
import com.here.sdk.core.errors.InstantiationErrorException

class SDKNativeEngine @Throws(InstantiationErrorException::class) constructor(
    val context: Context,
    val options: SDKOptions,
) {
    var isDisposed = false
        private set
    var isUsageStatsEnabled = false
        private set
    val sdkUsageStats: MutableList<UsageStats> = mutableListOf()

    fun enableUsageStats(enabled: Boolean) { isUsageStatsEnabled = enabled }
    fun clearPersistentUsageStats() = sdkUsageStats.clear()
    fun clearUsageStatsCache() = sdkUsageStats.clear()
    fun dispose() { isDisposed = true }

    companion object {
        private var shared: SDKNativeEngine? = null

        @JvmStatic
        @Throws(InstantiationErrorException::class)
        fun makeSharedInstance(context: Context, options: SDKOptions) { shared = SDKNativeEngine(context, options) }

        @JvmStatic fun getSharedInstance(): SDKNativeEngine? = shared
        @JvmStatic fun setSharedInstance(engine: SDKNativeEngine?) { shared = engine }
    }
}
