package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

/**
 * Maneuver notification timing options.
 */
@JsonClass(generateAdapter = true)
data class RVLManeuverNotificationTimingOptions(
    val timingProfile: Int,
    val timingValues: RVLManeuverNotificationTimingValue
) : Codable
