/*
 * Holds three required floats that ScaleEventPropsJsonAdapter reads and writes.
 */
package com.cybevex.template

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ScaleEventProps(
  val focusX: Float,
  val focusY: Float,
  val scaleFactor: Float
): Codable
