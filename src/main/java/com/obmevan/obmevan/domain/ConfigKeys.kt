/*
 * Lists the configuration entries the app reads, each paired with the string under which the
 * native config map stores its value. Constants looks up every entry by that string.
 */
package com.obmevan.obmevan.domain

/**
 * Lookups go through value, not the enum name, so renaming an entry leaves them intact, while
 * changing a value makes Constants fail to find it.
 */
enum class ConfigKeys(val value: String) {
    HereKeyID("hereKeyID"),
    HereKeySecret("hereKeySecret"),
    GoogleMapsApiKey("googleMapsApiKey"),
    ParkReviewsClientSecret("parkReviewsClientSecret"),
    ParkReviewsClientID("parkReviewsClientID"),
    PlatformManagerProdClientSecret("platformManagerProdClientSecret"),
    PlatformManagerProdClientID("platformManagerProdClientID"),
    PlatformManagerDevClientSecret("platformManagerDevClientSecret"),
    PlatformManagerDevClientID("platformManagerDevClientID"),
    AlgoliaAppId("algoliaAppId"),
    AlgoliaApiKey("algoliaApiKey"),
    RevenueCatKey("revenueCatKey"),
    RevenueCatDevKey("revenueCatDevKey"),
    AerisClientId("aerisClientId"),
    AerisClientSecret("aerisClientSecret"),
    IterableDevApiKey("iterableDevApiKey"),
    IterableProdApiKey("iterableProdApiKey"),
    CodepushProdKey("codepushProdKey"),
    CodepushStagingKey("codepushStagingKey"),
    DevAccessUsername("devAccessUsername"),
    DevAccessPassword("devAccessPassword"),
    CycloneDevClientKey("cycloneDevClientKey"),
    CycloneProdClientKey("cycloneProdClientKey"),
    AvoidAreasDecryptionKey("avoidAreasDecryptionKey"),
}
