/*
 * Holds two optional Double values, x and y, serialized through Moshi.
 */
package com.obmevan.obmevan.domain

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MapMarkerEvent(val x: Double?, val y: Double?) : Codable
