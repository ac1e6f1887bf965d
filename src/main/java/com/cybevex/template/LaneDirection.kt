/*
 * Pairs a required integer shape with a required CarIconProps image.
 */
package com.cybevex.template

import com.cybevex.CarIconProps
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LaneDirection(val shape: Int, val image: CarIconProps)
