/*
 * Carries the remaining distances and time to destination; only the next-maneuver distance may be
 * null.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NavigationDistance(
    val remainingDistance: Int,
    val nextManeuverRemainingDistance: Int?,
    val distanceToDestination: Int,
    val timeToDestination: Long
) : Codable
