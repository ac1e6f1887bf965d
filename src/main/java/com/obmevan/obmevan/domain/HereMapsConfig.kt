/*
 * Bundles HERE SDK settings: credentials, cache options, an optional map version and enabled layer
 * features.
 */
package com.obmevan.obmevan.domain

import com.here.sdk.core.engine.LayerConfiguration

data class HereMapsConfig(
    val accessKeyID: String,
    val accessKeySecret: String,
    val isSDCardEnabled: Boolean,
    val mapVersion: String?,
    val ignoreMapCache: Boolean,
    val cacheSizeInBytes: Long,
    val enabledFeatures: List<LayerConfiguration.Feature>
)
