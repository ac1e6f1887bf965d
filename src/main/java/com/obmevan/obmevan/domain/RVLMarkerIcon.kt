/*
 * An icon given by a URI string plus an integer size, both required.
 */
package com.obmevan.obmevan.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RVLMarkerIcon(
    val uri : String,
    val size: Int,
)
