/*
 * Immutable value for a titled group of item lists; both header and children are required and
 * non-null.
 */
package com.cybevex.template

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SectionedItemListProps(
    val header: String,
    val children: List<ItemListProps>
): Codable, VHList
