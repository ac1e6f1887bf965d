package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

/**
 * Maneuver notification timing values.
 */
@JsonClass(generateAdapter = true)
data class RVLManeuverNotificationTimingValue(
    val rangeDistance: Int?,
    val rangeTime: Int?,
    val reminderDistance: Int?,
    val reminderTime: Int?,
    val distanceDistance: Int?,
    val distanceTime: Int?,
    val actionDistance: Int?,
    val actionTime: Int?
) : Codable
