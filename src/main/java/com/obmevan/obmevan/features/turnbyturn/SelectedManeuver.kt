/*
 * Identifies a maneuver by route, section and maneuver index, and carries thickness, color string,
 * arrow threshold, viewport and animation; only stopGeoBoxSize is nullable.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class SelectedManeuver(
    public val routeId: Int,
    public val sectionIndex: Int,
    public val maneuverIndex: Int,
    public val thickness: Double,
    public val color: String,
    public val arrowLengthThreshold: Int,
    public val stopGeoBoxSize: Double?,
    public val viewport: RVLViewport,
    public val animation: RVLMapAnimation,
) : Codable
