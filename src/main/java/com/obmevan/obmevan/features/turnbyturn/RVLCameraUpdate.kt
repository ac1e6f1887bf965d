/*
 * Camera change that combines the bounding box to frame, the viewport and the animation, all three
 * required, converted to and from JSON through Moshi.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.domain.RVLBoundingBox
import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RVLCameraUpdate(
  val boundingBox: RVLBoundingBox,
  val viewport: RVLViewport,
  val animation: RVLMapAnimation
) : Codable
