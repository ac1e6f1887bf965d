/*
 * Describes one traffic incident with non-null id, codes, summary and numeric fields; only
 * startTime and endTime may be null, and a Moshi adapter is enabled.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RVLTrafficIncident(
    val id: String,
    val isRoadClosed: Boolean,
    val junctionsTraversability: Int,
    val codes: List<Int>,
    val summary: String,
    val type: Int,
    val impact: Int,
    val lengthInMeters: Int,
    val startTime: Long?,
    val endTime: Long?
) : Codable
