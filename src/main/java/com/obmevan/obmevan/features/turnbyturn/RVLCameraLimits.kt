/*
 * Optional tilt and zoom limits for the camera, each null when absent, converted to and from JSON
 * through Moshi.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RVLCameraLimits(
  val tiltRange: RVLAngleRange?,
  val zoomRange: RVLMapMeasureRange?
) : Codable
