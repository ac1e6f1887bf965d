/*
 * A width and height in doubles, decoded through a Moshi-generated adapter.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RVLSize(val width: Double, val height: Double) : Codable
