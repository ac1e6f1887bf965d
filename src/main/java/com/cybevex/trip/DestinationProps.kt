/*
 * Holds a destination's name and address, with a Moshi-generated JSON adapter.
 */
package com.cybevex.trip

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DestinationProps(
	val name: String,
	val address: String
) : Codable
