/*
 * A point of two doubles, decoded by a Moshi-generated adapter.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RVLPoint(val x: Double, val y: Double) : Codable
