package com.cybevex.template

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

/**
 * The character range [start, end) of a car text that a span covers.
 */
@JsonClass(generateAdapter = true)
data class CarSpanLimitsProps(val start: Int, val end: Int) : Codable
