/*
 * Holds one location fix sent to JavaScript; Moshi serializes it through
 * NativeLocationJsonAdapter.
 */
package com.obmevan.obmevan.features.location

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NativeLocation (
    val latitude: Double,
    val longitude: Double,

    /**
     * Unix timestamp in milliseconds.
     */
    val timestamp: Long,
) : Codable
