/*
 * Carries three required floats, focusX, focusY and scaleFactor, which RVLScaleEventJsonAdapter
 * maps to JSON.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RVLScaleEvent(
    val focusX: Float,
    val focusY: Float,
    val scaleFactor: Float
) : Codable
