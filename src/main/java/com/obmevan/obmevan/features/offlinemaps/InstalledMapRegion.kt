/*
 * Holds a region's id, parent id and integer status; Moshi generates its JSON adapter.
 */
package com.obmevan.obmevan.features.offlinemaps

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InstalledMapRegion (
    val regionId: Long,
    val parentId: Long,
    val status: Int
) : Codable
