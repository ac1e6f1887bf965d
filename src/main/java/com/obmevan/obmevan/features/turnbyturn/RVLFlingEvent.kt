/*
 * Carries a fling's horizontal and vertical velocities as a Moshi-serializable value.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RVLFlingEvent(
    val velocityX: Float,
    val velocityY: Float,
) : Codable
