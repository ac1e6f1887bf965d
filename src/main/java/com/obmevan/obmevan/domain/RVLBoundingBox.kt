/*
 * A box given by its bottom-left and top-right RVLLocation corners, serializable with Moshi.
 */
package com.obmevan.obmevan.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RVLBoundingBox(val bottomLeft: RVLLocation, val topRight: RVLLocation)
