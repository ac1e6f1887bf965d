/*
 * Holds the four integer edges of a rectangle, converted to and from JSON by RVLRectJsonAdapter.
 */
package com.cybevex.template

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RVLRect(
  val left: Int,
  val top: Int,
  val right: Int,
  val bottom: Int
) : Codable
