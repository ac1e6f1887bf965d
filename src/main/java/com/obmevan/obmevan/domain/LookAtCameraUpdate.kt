/*
 * Camera target: a location, focus coordinates and optional animation, converted by Moshi through
 * LookAtCameraUpdateJsonAdapter.
 */
package com.obmevan.obmevan.domain

import com.obmevan.obmevan.features.turnbyturn.RVLMapAnimation
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LookAtCameraUpdate(
    val location: RVLLocation,
    val focusX: Double,
    val focusY: Double,
    val animation: RVLMapAnimation?,
)
