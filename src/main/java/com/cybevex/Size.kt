/*
 * Holds an integer width and height, both defaulting to zero.
 */
package com.cybevex

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Size(
  val width: Int = 0,
  val height: Int = 0,
)
