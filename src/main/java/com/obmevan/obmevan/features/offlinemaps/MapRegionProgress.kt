/*
 * Pairs a region id with an integer progress value; Moshi generates its adapter.
 */
package com.obmevan.obmevan.features.offlinemaps

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MapRegionProgress (
  val regionId: Long,
  val progress: Int
) : Codable
