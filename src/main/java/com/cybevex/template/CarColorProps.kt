/*
 * Holds a color type with optional light and dark color values.
 */
package com.cybevex.template

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CarColorProps(
  val type: Int,
  val color: Int?,
  val colorDark: Int?
) : Codable
