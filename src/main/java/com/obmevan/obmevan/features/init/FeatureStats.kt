/*
 * Holds one HERE SDK usage-statistics feature with its network records, in a form the JSON encoder
 * accepts.
 */
package com.obmevan.obmevan.features.init

import com.here.sdk.core.engine.UsageStats
import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeatureStats(
    val feature: UsageStats.Feature,
    val networkStats: List<NetworkStats>
) : Codable
