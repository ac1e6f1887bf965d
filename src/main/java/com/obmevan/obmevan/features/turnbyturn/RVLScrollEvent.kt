/*
 * Carries two required floats, distanceX and distanceY, which RVLScrollEventJsonAdapter maps to
 * JSON.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RVLScrollEvent(
    val distanceX: Float,
    val distanceY: Float
) : Codable
