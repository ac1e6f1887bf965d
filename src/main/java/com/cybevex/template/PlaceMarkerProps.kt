/*
 * Describes a map marker: a required icon and iconType, with an optional label and an optional Int
 * color.
 */
package com.cybevex.template

import com.cybevex.CarIconProps
import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlaceMarkerProps (
    val icon: CarIconProps,
    val label: String?,
    val color: Int?,
    val iconType: Int
): Codable {

}
