/*
 * Pairs a segment id with an integer direction, with a Moshi adapter.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RVLSegmentReference(
    val id: String,
    val direction: Int
) : Codable
