/*
 * Carries a required checked flag and a required Int named onCheckedChange.
 */
package com.cybevex.template

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ToggleProps(val isChecked: Boolean, val onCheckedChange: Int): Codable
