/*
 * Holds the simulation on/off flag and a speed multiplier; both are required when decoded.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class RouteSimulationConfig(
    public val enabled: Boolean,
    public val speedFactor: Double,
) : Codable
