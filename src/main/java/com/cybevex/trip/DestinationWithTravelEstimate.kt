/*
 * Pairs a destination's name and address with its travel estimate, with a Moshi-generated JSON
 * adapter.
 */
package com.cybevex.trip

import com.obmevan.obmevan.ext.Codable
import com.cybevex.template.TravelEstimateProps
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DestinationWithTravelEstimate(
		val destination: DestinationProps,
		val estimate: TravelEstimateProps
) : Codable
