// Stand-in for the HERE SDK (not served by any registry): the SDK engine and its shared instance. It keeps
// its options, a cache folder in the app's cache directory, and per feature the network usage that the
// stand-in services report through countUsage while usage statistics are enabled.
package com.here.sdk.core.engine

import android.content.Context
import com.here.sdk.core.errors.InstantiationErrorException
import java.io.File

class SDKNativeEngine @Throws(InstantiationErrorException::class) constructor(
    val context: Context,
    val options: SDKOptions,
) {
    val cacheFolder = File(context.cacheDir, "here-sdk-cache").apply { mkdirs() }
    var isDisposed = false
        private set
    var isUsageStatsEnabled = false
        private set

    /** Per feature, per method call: received bytes, sent bytes, requests. */
    private val usage = LinkedHashMap<UsageStats.Feature, LinkedHashMap<String, LongArray>>()

    val sdkUsageStats: List<UsageStats>
        get() = usage.map { (feature, calls) ->
            UsageStats(feature, calls.map { (call, counts) -> UsageStats.NetworkStats(call, counts[0], counts[1], counts[2]) })
        }

    init {
        if (options.accessKeyId.isEmpty() || options.accessKeySecret.isEmpty()) {
            throw InstantiationErrorException("missing access key id or secret")
        }
    }

    /** Called by the stand-in services for each request they serve. */
    fun countUsage(feature: UsageStats.Feature, methodCall: String, sentBytes: Long, receivedBytes: Long) {
        if (!isUsageStatsEnabled || isDisposed) return
        val counts = usage.getOrPut(feature) { LinkedHashMap() }.getOrPut(methodCall) { LongArray(3) }
        counts[0] += receivedBytes
        counts[1] += sentBytes
        counts[2]++
    }

    fun enableUsageStats(enabled: Boolean) { isUsageStatsEnabled = enabled }

    /** The stand-in keeps its statistics in memory only: both clear the same counts. */
    fun clearPersistentUsageStats() = usage.clear()
    fun clearUsageStatsCache() = usage.clear()

    fun dispose() {
        isDisposed = true
        usage.clear()
    }

    companion object {
        private var shared: SDKNativeEngine? = null

        @JvmStatic
        @Throws(InstantiationErrorException::class)
        fun makeSharedInstance(context: Context, options: SDKOptions) { shared = SDKNativeEngine(context, options) }

        @JvmStatic fun getSharedInstance(): SDKNativeEngine? = shared
        @JvmStatic fun setSharedInstance(engine: SDKNativeEngine?) { shared = engine }
    }
}
