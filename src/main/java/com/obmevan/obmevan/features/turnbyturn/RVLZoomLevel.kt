/*
 * Holds a map zoom level together with the animation used to reach it.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RVLZoomLevel(val level: Double, val animation: RVLMapAnimation):Codable
