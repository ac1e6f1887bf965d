/*
 * Pairs two RVLPoint values, anchor and offset, for Moshi's generated adapter.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter=true)
data class WatermarkLocation(
    val anchor: RVLPoint,
    val offset: RVLPoint
): Codable
