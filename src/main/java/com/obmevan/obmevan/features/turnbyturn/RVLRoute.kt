package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.domain.RVLBoundingBox
import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

/**
 * Only routeHandle may be null or absent. Every other field is required.
 */
@JsonClass(generateAdapter = true)
data class RVLRoute(
  val id: Int,
  val boundingBox: RVLBoundingBox,
  val duration: Long,
  val distance: Int,
  val sections: List<RVLSection>,
  val violations: List<Int>,
  val routeHandle: String?
) : Codable
