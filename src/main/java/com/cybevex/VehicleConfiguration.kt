/*
 * Describes the connected vehicle's display, API level, limits, dark mode and an optional intent,
 * and implements Codable.
 */
package com.cybevex

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VehicleConfiguration(
  val displayInfo: DisplayInfo,
  val apiLevel: Int,
  val limits: Limits,
  val darkMode: Boolean,
  val intent: VehicleIntent?,
  ) : Codable
