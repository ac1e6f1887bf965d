/*
 * Holds one lane's integer recommendation state and its direction category string for
 * serialization.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RVLLane(
    val recommendationState: Int,
    val directionCategory: String,
) : Codable
