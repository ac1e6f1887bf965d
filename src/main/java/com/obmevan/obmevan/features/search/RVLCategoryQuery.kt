/*
 * Immutable query for a category search around a location, with an optional bounding box, a result
 * limit and an offline flag; Moshi generates its adapter.
 */
package com.obmevan.obmevan.features.search

import com.obmevan.obmevan.domain.RVLBoundingBox
import com.obmevan.obmevan.domain.RVLLocation
import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RVLCategoryQuery(
    val location: RVLLocation,
    val geoBox: RVLBoundingBox?,
    val categories: List<String>,
    val limit: Int,
    val isOffline: Boolean
) : Codable
