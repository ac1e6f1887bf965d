/*
 * Holds a pair of doubles, min and max, exchanged as a JSON object.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RVLMapMeasureRange(
  val min: Double,
  val max: Double
): Codable
