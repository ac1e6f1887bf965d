/*
 * Pairs the upcoming maneuver with an optional following one as the payload of a maneuver change.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NavigationManeuverState(val nextManeuver: NavigationManeuver,
                                   val nextNextManeuver: NavigationManeuver?)
    : Codable
