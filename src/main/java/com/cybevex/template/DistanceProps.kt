package com.cybevex.template

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

/**
 * A distance representation including value and unit
 */
@JsonClass(generateAdapter = true)
public data class DistanceProps(
  val displayDistance: Double,
  val displayUnit: Int
) : Codable
