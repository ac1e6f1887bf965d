/*
 * Immutable place record for search results: id, name, categories and address parts are required,
 * while coordinates, phone and URL may be null.
 */
package com.obmevan.obmevan.features.search

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RVLPlace(
    val id: String,
    val name: String,
    val categories: List<String>,
    val latitude: Double?,
    val longitude: Double?,
    val houseNumber: String,
    val city: String,
    val state: String,
    val stateCode: String,
    val street: String,
    val zip: String,
    val phone: String?,
    val url: String?
) : Codable
