/*
 * Holds a trip's destinations and steps, each paired with a travel estimate, plus a loading flag
 * and an optional current road name.
 */
package com.cybevex.trip

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TripProps(
  val destinations: List<DestinationWithTravelEstimate>,
  val steps: List<StepWithTravelEstimate>,
  val isLoading: Boolean,
  val currentRoad: String?
) : Codable
