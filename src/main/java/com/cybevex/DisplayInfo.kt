/*
 * Display width and height plus a scale factor, serializable through Moshi.
 */
package com.cybevex

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DisplayInfo(
  val width: Int,
  val height: Int,
  val scale: Double,
): Codable
