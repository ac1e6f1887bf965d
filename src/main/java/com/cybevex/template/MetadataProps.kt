/*
 * Wraps a single required PlaceProps under the JSON key place.
 */
package com.cybevex.template

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MetadataProps(val place: PlaceProps) : Codable
