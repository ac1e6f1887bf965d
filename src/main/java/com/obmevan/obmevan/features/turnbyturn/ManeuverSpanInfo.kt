/*
 * Holds a required route type and shield text plus an optional direction and country code.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ManeuverSpanInfo(
    val routeType: Int,
    val direction: Int?,
    val shieldText: String,
    val countryCode: String?
)
