/*
 * Describes a downloadable region's name and its disk and network sizes, with nested child
 * regions.
 */
package com.obmevan.obmevan.features.offlinemaps

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MapRegion (
    val regionId: Long,
    val name: String,
    val sizeOnDiskInBytes: Long,
    val sizeOnNetworkInBytes: Long,
    val childRegions: List<MapRegion>?
) : Codable
