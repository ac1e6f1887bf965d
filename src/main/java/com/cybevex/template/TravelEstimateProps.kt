/*
 * Holds remaining distance, destination time with zone and remaining seconds, all required,
 * serializable through Moshi.
 */
package com.cybevex.template

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TravelEstimateProps(
  val remainingDistance: DistanceProps, val destinationTime: DateTimeWithZoneProps,
  val remainingTimeSeconds: Long
): Codable
