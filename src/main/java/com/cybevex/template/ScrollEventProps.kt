/*
 * Holds two required floats that ScrollEventPropsJsonAdapter reads and writes.
 */
package com.cybevex.template

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ScrollEventProps(
  val distanceX: Float,
  val distanceY: Float
): Codable
