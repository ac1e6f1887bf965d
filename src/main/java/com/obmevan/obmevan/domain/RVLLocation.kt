/*
 * A latitude and longitude pair, both defaulting to 0.0 when absent from JSON.
 */
package com.obmevan.obmevan.domain

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RVLLocation (
    val latitude : Double = 0.0,
    val longitude : Double = 0.0
) : Codable
