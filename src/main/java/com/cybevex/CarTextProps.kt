/*
 * Text with optional spans, serialized to JSON through a generated Moshi adapter.
 */
package com.cybevex

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CarTextProps(
  val text: String,
  val spans: List<CarSpanProps>?,
): Codable
