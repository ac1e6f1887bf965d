package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

/**
 * An object describing a dynamic camera behavior.
 *
 * Params:
 *  normalizedPrincipalPoint An RVLPoint representing a relative position on the screen from where
 *  the camera should be focused
 */
@JsonClass(generateAdapter = true)
data class RVLDynamicCameraBehavior(val normalizedPrincipalPoint: RVLPoint): Codable
