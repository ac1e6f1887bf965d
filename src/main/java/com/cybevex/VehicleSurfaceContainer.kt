/*
 * Holds width, height and scale, all required, as a Codable value.
 */
package com.cybevex

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class VehicleSurfaceContainer(
    val width: Int,
    val height: Int,
    val scale: Double
) : Codable
