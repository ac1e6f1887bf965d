/*
 * Exposes HERE SDK lifecycle and maintenance calls to JavaScript as the Init native module. Setup
 * and disposal go through NavigateMapEngine. The cache and usage-statistics calls look up the
 * shared SDKNativeEngine each time, so they succeed only between initializeHERE and disposeHERE.
 * Every call except disposeHERE reports its outcome through a Promise.
 */
package com.obmevan.obmevan.features.init

import android.util.Log
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.maploader.SDKCache
import com.obmevan.obmevan.ext.encodeCodable
import com.obmevan.obmevan.ext.getAppPreferences
import com.obmevan.obmevan.ext.toHereMapsConfig

class InitModule(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
  companion object {
    const val TAG = "InitModule"
  }
  override fun getName() = "Init"

  @ReactMethod
  fun initializeHERE(params: ReadableMap?, promise: Promise) {
    // A missing config rejects with a null error code and does not attempt initialization.
    if (params == null) {
      Log.i(TAG, "skipping initialization, provided config is null")
      promise.reject(null, "The provided config is null")
      return
    }
    try {
      // Conversion failures and SDK instantiation errors both land in the catch below and reject
      // the promise.
      val hereConfig = params.toHereMapsConfig()
      NavigateMapEngine.initializeHERESDK(reactContext, hereConfig)
      promise.resolve(null)
    } catch (e: Exception) {
      Log.w(TAG, "failed to initialize the modules with provided config")
      promise.reject(e)
    }
  }

  @ReactMethod
  fun requestDBDrop(appVariant: String, promise: Promise) {
    // Only records the request and the variant in app preferences. apply() writes them
    // asynchronously, and the promise resolves without waiting for that write.
    val preferences = reactContext.getAppPreferences().edit()
    preferences.putBoolean("shouldDropDB", true)
    preferences.putString("appVariant", appVariant)
    preferences.apply()
    promise.resolve(null)
  }

  @ReactMethod
  fun getAppVariant(promise: Promise) {
    // Resolves null when requestDBDrop has never stored a variant.
    reactContext.getAppPreferences().getString("appVariant", null).let {
      promise.resolve(it)
    }
  }

  @ReactMethod
  fun clearHERECache(promise: Promise) {
    // Before initializeHERE or after disposeHERE there is no engine, and the promise is rejected.
    val engine = SDKNativeEngine.getSharedInstance() ?: return promise.reject(null, "The HERE SDK is not initialized")
    SDKCache.fromEngine(engine).clearCache {
      // A non-null callback argument is an SDK error. It is reported only as a fixed message, and
      // the error detail is not passed on.
      if (it != null) {
        promise.reject(null, "Failed to clear the cache")
        return@clearCache
      }
      promise.resolve(null)
    }
  }

  /**
   * Enables or disables the collection of Usage Statistics data.
   */
  @ReactMethod
  fun enableHEREUsageStats(isEnabled: Boolean, promise: Promise) {
    try {
      // With no shared engine, the !! throws NullPointerException. The catch turns it into a
      // rejection whose second argument is the exception's message.
      val engine = SDKNativeEngine.getSharedInstance()!!
      engine.enableUsageStats(isEnabled)
      promise.resolve(null)
    } catch (e: Exception) {
      promise.reject("Error enabling HERE usage stats", e.message)
    }
  }

  @ReactMethod
  fun getHEREUsageStats(promise: Promise) {
    try {
      val engine = SDKNativeEngine.getSharedInstance()!!
      // Copies each SDK feature record and its network entries into the local data classes, so the
      // list can be encoded for the bridge.
      val usageStats = engine.sdkUsageStats.map { featureStats ->
        FeatureStats(
          featureStats.feature, 
          featureStats.networkStats.map { networkStats -> 
            NetworkStats(
              networkStats.methodCall, 
              networkStats.receivedBytes, 
              networkStats.sentBytes, 
              networkStats.requestCounter
            )
          }
        )
      }
      promise.resolve(usageStats.encodeCodable())
    } catch(e: Exception) {
      promise.reject("Error retrieving HERE usage stats", e.message)
    }
  }

  /**
   * Deletes all information related to Usage Statistics from persistent storage.
   */
  @ReactMethod
  fun clearHEREPersistentUsageStats(promise: Promise) {
    try {
      val engine = SDKNativeEngine.getSharedInstance()!!
      engine.clearPersistentUsageStats()
      Log.i(TAG, "clearing HERE persistent usage stats")
      promise.resolve(null)
    } catch (e: Exception) {
      promise.reject("Error clearing persistent usage stats", e.message)
    }
  }

  /**
   * Clears the Usage stats cache.
   */
  @ReactMethod
  fun clearHEREUsageStatsCache(promise: Promise) {
    try {
      val engine = SDKNativeEngine.getSharedInstance()!!
      engine.clearUsageStatsCache()
      Log.i(TAG, "clearing HERE usage stats cache")
      promise.resolve(null)
    } catch (e: Exception) {
      promise.reject("Error clearing usage stats cache", e.message)
    }
  }

  @ReactMethod
  fun disposeHERE() {
    Log.i(TAG, "disposing the native modules")
    // This call has no promise, so JavaScript gets no confirmation. With no engine, only the log
    // line runs.
    NavigateMapEngine.disposeHERESDK()
  }
}
