/*
 * Carries the dark-mode flag of a vehicle configuration change.
 */
package com.cybevex

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VehicleConfigurationChange(val darkMode: Boolean) : Codable
