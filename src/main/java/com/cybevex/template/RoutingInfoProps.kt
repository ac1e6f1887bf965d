/*
 * Data model that Moshi generates a JSON adapter for; type and isLoading are non-null, while the
 * other four properties accept null.
 */
package com.cybevex.template

import com.cybevex.CarIconProps
import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RoutingInfoProps(
  val type: String,
  val step: StepProps?,
  val isLoading: Boolean,
  val distance: DistanceProps?,
  val junctionImage: CarIconProps?,
  val nextStep: StepProps?,
): Codable, VHNavigationInfo
