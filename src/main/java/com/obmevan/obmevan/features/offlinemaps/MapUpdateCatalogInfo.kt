/*
 * Describes an available map update and its network and disk sizes in bytes, with a
 * Moshi-generated adapter.
 */
package com.obmevan.obmevan.features.offlinemaps

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MapUpdateCatalogInfo(
  val isUpdateAvailable: Boolean,
  val networkSizeInBytes: Long,
  val diskSizeInBytes: Long
) : Codable
