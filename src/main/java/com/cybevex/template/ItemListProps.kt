/*
 * Holds nullable fields for an item list (a message, two integers and child items) for Moshi JSON.
 */
package com.cybevex.template

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ItemListProps(
    val noItemMessage: String?,
    val onItemSelected: Int?,
    val selectedIndex: Int?,
    val children: List<VHItem>?
) : Codable, VHList
