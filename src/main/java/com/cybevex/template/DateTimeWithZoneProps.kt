package com.cybevex.template

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

/**
 * A date time representation including the time zone identifier.
 *
 * @param id The time zone id.
 * @param timeSinceEpochMillis The time since epoch offset in milliseconds.
 */
@JsonClass(generateAdapter = true)
public data class DateTimeWithZoneProps(
  val id: String,
  val timeSinceEpochMillis: Long
) : Codable
