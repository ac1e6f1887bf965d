/*
 * Describes a car icon as a required image plus an optional numeric type and tint.
 */
package com.cybevex

import com.obmevan.obmevan.ext.Codable
import com.cybevex.template.CarColorProps
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CarIconProps(
    val image: ImageProps,
    val type: Int?,
    val tint: CarColorProps?,
) : Codable
