/*
 * Holds a place's location and marker, which Moshi reads through the generated adapter.
 */
package com.cybevex.template

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlaceProps(
        val location: CarLocationProps,
        val marker: PlaceMarkerProps
) : Codable
