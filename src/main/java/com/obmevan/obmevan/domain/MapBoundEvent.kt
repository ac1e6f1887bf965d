/*
 * Holds a bounding box, center location and zoom level, serialized by a Moshi-generated adapter.
 */
package com.obmevan.obmevan.domain

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MapBoundEvent(val box: RVLBoundingBox, val center: RVLLocation, val zoomLevel: Double)
    : Codable
