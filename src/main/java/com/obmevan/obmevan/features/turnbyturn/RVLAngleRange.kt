/*
 * Angle range given by start and extend values, converted to and from JSON through Moshi.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RVLAngleRange(
  val start: Double,
  val extend: Double
) : Codable
