/*
 * Holds a required integer type plus an optional icon and roundabout exit angle and number,
 * Moshi-serializable.
 */
package com.cybevex.template

import com.cybevex.CarIconProps
import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ManeuverProps(
  val type: Int,
  val icon: CarIconProps?,
  val roundaboutExitAngle: Int?,
  val roundaboutExitNumber: Int?
): Codable
