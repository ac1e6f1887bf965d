/*
 * Pairs an RVLLocation with an optional speed that is allowed to be null.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.domain.RVLLocation
import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RVLNavigableLocation (
 val location: RVLLocation,
 val speed: Double?
) : Codable
