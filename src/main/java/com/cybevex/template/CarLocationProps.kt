/*
 * Holds a latitude and longitude pair as doubles.
 */
package com.cybevex.template

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CarLocationProps(
val lat: Double,
val lng: Double
) : Codable {
}
