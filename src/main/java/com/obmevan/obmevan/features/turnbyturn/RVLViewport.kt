package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

/**
 * An area described by its origin point and its size.
 */
@JsonClass(generateAdapter = true)
data class RVLViewport(
  val origin: RVLPoint,
  val size: RVLSize
) : Codable
