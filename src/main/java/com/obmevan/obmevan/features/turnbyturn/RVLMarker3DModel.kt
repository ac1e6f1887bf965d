/*
 * Describes a 3D marker: geometry and texture file names, scale factor and integer type.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RVLMarker3DModel(
    val geometryFile: String,
    val textureFile: String,
    val scaleFactor: Double,
    val type: Int
): Codable
