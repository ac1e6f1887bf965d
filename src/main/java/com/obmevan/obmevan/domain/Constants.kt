/*
 * Builds the app's config defaults the first time Constants is touched. It fetches the native
 * key/value map through JNIConstants, then copies the value for each ConfigKeys entry into
 * DEFAULTS, keyed by the enum itself. Because this runs in the object's initializer, a missing
 * native entry stops the whole object from initializing, not just one lookup. It also holds a few
 * compile-time strings for a cache directory, stored keys and a map event name.
 */
package com.obmevan.obmevan.domain

object Constants {

    /**
     * Declared above DEFAULTS because object properties initialize top to bottom, so this map is
     * filled before DEFAULTS reads it.
     */
    private val cppConstants: Map<String, String> = JNIConstants.getCPPConstants()

    // Every key must be present in the native config map; a missing one throws.
    val DEFAULTS: HashMap<ConfigKeys, String> = hashMapOf(
        (ConfigKeys.HereKeyID to cppConstants.getValue(ConfigKeys.HereKeyID.value)),
        (ConfigKeys.HereKeySecret to cppConstants.getValue(ConfigKeys.HereKeySecret.value)),
        (ConfigKeys.GoogleMapsApiKey to cppConstants.getValue(ConfigKeys.GoogleMapsApiKey.value)),
        (ConfigKeys.ParkReviewsClientSecret to cppConstants.getValue(ConfigKeys.ParkReviewsClientSecret.value)),
        (ConfigKeys.ParkReviewsClientID to cppConstants.getValue(ConfigKeys.ParkReviewsClientID.value)),
        (ConfigKeys.PlatformManagerProdClientSecret to cppConstants.getValue(ConfigKeys.PlatformManagerProdClientSecret.value)),
        (ConfigKeys.PlatformManagerProdClientID to cppConstants.getValue(ConfigKeys.PlatformManagerProdClientID.value)),
        (ConfigKeys.PlatformManagerDevClientSecret to cppConstants.getValue(ConfigKeys.PlatformManagerDevClientSecret.value)),
        (ConfigKeys.PlatformManagerDevClientID to cppConstants.getValue(ConfigKeys.PlatformManagerDevClientID.value)),
        (ConfigKeys.AlgoliaAppId to cppConstants.getValue(ConfigKeys.AlgoliaAppId.value)),
        (ConfigKeys.AlgoliaApiKey to cppConstants.getValue(ConfigKeys.AlgoliaApiKey.value)),
        (ConfigKeys.RevenueCatKey to cppConstants.getValue(ConfigKeys.RevenueCatKey.value)),
        (ConfigKeys.RevenueCatDevKey to cppConstants.getValue(ConfigKeys.RevenueCatDevKey.value)),
        (ConfigKeys.AerisClientId to cppConstants.getValue(ConfigKeys.AerisClientId.value)),
        (ConfigKeys.AerisClientSecret to cppConstants.getValue(ConfigKeys.AerisClientSecret.value)),
        (ConfigKeys.IterableDevApiKey to cppConstants.getValue(ConfigKeys.IterableDevApiKey.value)),
        (ConfigKeys.IterableProdApiKey to cppConstants.getValue(ConfigKeys.IterableProdApiKey.value)),
        (ConfigKeys.CodepushProdKey to cppConstants.getValue(ConfigKeys.CodepushProdKey.value)),
        (ConfigKeys.CodepushStagingKey to cppConstants.getValue(ConfigKeys.CodepushStagingKey.value)),
        (ConfigKeys.DevAccessUsername to cppConstants.getValue(ConfigKeys.DevAccessUsername.value)),
        (ConfigKeys.DevAccessPassword to cppConstants.getValue(ConfigKeys.DevAccessPassword.value)),
        (ConfigKeys.CycloneDevClientKey to cppConstants.getValue(ConfigKeys.CycloneDevClientKey.value)),
        (ConfigKeys.CycloneProdClientKey to cppConstants.getValue(ConfigKeys.CycloneProdClientKey.value)),
        (ConfigKeys.AvoidAreasDecryptionKey to cppConstants.getValue(ConfigKeys.AvoidAreasDecryptionKey.value)),
    )

    /**
     * Const vals are inlined where they are used, so reading them neither initializes Constants
     * nor loads the native library.
     */
    const val HERE_CACHE_PATH = ".here-maps"
    const val KEY_APP_VARIANT = "appVariant"

    /**
     * The name of a flag stored under this key, not the flag itself.
     */
    const val KEY_SHOULD_DROP_DB = "shouldDropDB"

    /**
     * An event name string; code that emits or listens for this event must use the same text.
     */
    const val MAP_LOAD_SCENE_EVENT = "onLoadScene"
}
