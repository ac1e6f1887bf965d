/*
 * Holds a required scheme code and an optional error code, serialized with Moshi.
 */
package com.obmevan.obmevan.domain

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MapLoadSceneEvent(val scheme: Int, val error: Int?) : Codable
