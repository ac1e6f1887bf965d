/*
 * Pairs a step with its travel estimate, with a Moshi-generated JSON adapter for decoding.
 */
package com.cybevex.trip

import com.obmevan.obmevan.ext.Codable
import com.cybevex.template.StepProps
import com.cybevex.template.TravelEstimateProps
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StepWithTravelEstimate(
		val step: StepProps,
		val estimate: TravelEstimateProps
) : Codable
