/*
 * Builds HERE SDK options from a HereMapsConfig, creates the shared SDK engine, and then starts
 * the location manager and the consent module. Disposal tears down any existing shared engine and
 * clears the reference, so later lookups find none.
 */
package com.obmevan.obmevan.features.init

import com.facebook.react.bridge.ReactApplicationContext
import com.here.sdk.core.engine.CatalogConfiguration
import com.here.sdk.core.engine.CatalogVersionHint
import com.here.sdk.core.engine.DesiredCatalog
import com.here.sdk.core.engine.LayerConfiguration
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.engine.SDKOptions
import com.here.sdk.core.errors.InstantiationErrorException
import com.obmevan.obmevan.domain.HereMapsConfig
import com.obmevan.obmevan.ext.getHERECacheDirectory
import com.obmevan.obmevan.features.location.ConsentEngineModule
import com.obmevan.obmevan.features.location.HERELocationManager

object NavigateMapEngine {
  private const val TAG = "NavigateMapEngine"

  @Throws(InstantiationErrorException::class)
  fun initializeHERESDK(context: ReactApplicationContext, config: HereMapsConfig) {
    // The same enabled-features list is passed as both constructor arguments.
    val layerConfiguration =
        LayerConfiguration(config.enabledFeatures, config.enabledFeatures)

    val sdkOptions = SDKOptions(
      config.accessKeyID,
      config.accessKeySecret,
    )

    // When no cache directory is returned, the SDK's default persistent storage path stays in
    // place.
    context.getHERECacheDirectory(config.isSDCardEnabled)?.let {
      sdkOptions.persistentMapStoragePath = it.path
    }
    sdkOptions.cacheSizeInBytes = config.cacheSizeInBytes
    sdkOptions.catalogConfigurations = listOf(getCatalogConfiguration(config.ignoreMapCache, config.mapVersion))

    sdkOptions.layerConfiguration = layerConfiguration

    // If this throws InstantiationErrorException, the location manager and consent module below
    // are never initialized, and the exception reaches the caller.
    SDKNativeEngine.makeSharedInstance(context, sdkOptions)

    // Initialize the here location manager
    HERELocationManager.initialize(context)

    // initialize the consent module
    val consentModule = context.getNativeModule(ConsentEngineModule::class.java)
    // Skipped without error when no ConsentEngineModule is registered in this React context.
    consentModule?.init()
  }

    private fun getCatalogConfiguration(ignoreCachedData: Boolean, mapVersion: String?): CatalogConfiguration {
        // ignoreCachedData only affects the latest-version branch. A pinned version such as "123"
        // becomes specific(123), while a non-numeric string makes toLong() throw
        // NumberFormatException.
        val hint = if (mapVersion == null) {
            // Use the latest map version
            CatalogVersionHint.latest(ignoreCachedData)
        } else {
            // force the version of the map
            CatalogVersionHint.specific(mapVersion.toLong())
        }

        val hereCatalog = DesiredCatalog("hrn:here:data::olp-here:ocm", hint)
        return CatalogConfiguration(hereCatalog)
    }

  fun disposeHERESDK() {
    // Does nothing when no engine exists, so repeated calls are harmless.
    val previousEngine = SDKNativeEngine.getSharedInstance()
    if(previousEngine != null) {
      previousEngine.dispose()
      // Clear the shared instance so the disposed engine is not reused.
      SDKNativeEngine.setSharedInstance(null)
    }
  }
}
