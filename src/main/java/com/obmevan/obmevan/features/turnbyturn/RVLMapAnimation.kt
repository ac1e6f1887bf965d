/*
 * Pairs a map animation's Long duration with an Int type, serializable as JSON.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RVLMapAnimation(val duration:Long, val type: Int) : Codable
