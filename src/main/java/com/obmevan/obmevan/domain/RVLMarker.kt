/*
 * Marker data: text content, an integer size and latitude/longitude coordinates, all required.
 */
package com.obmevan.obmevan.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RVLMarker(
    val content: String,
    val size: Int,
    val latitude: Double,
    val longitude: Double,
)
