/*
 * Carries optional action and data strings, both nullable, as Codable.
 */
package com.cybevex

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class VehicleIntent(
    val action: String?,
    val data: String?
) : Codable
