/*
 * Holds a text search request: query text, a location, country codes, a result limit and an
 * offline flag, mapped to JSON through Moshi.
 */
package com.obmevan.obmevan.features.search

import com.obmevan.obmevan.domain.RVLLocation
import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RVLTextQuery(
    val text: String,
    val location: RVLLocation,
    val countryCodes: List<Int>,
    val limit: Int,
    val isOffline: Boolean
) : Codable
