/*
 * Holds one network-usage record copied from the HERE SDK, in a form the JSON encoder accepts.
 */
package com.obmevan.obmevan.features.init

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NetworkStats(
    val methodCall: String,
    val receivedBytes: Long,
    val sentBytes: Long,
    val requestCounter: Long
): Codable
