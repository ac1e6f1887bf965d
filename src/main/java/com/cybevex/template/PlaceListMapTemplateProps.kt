/*
 * Holds a place-list map template: a required title and item lists, plus an optional header
 * action, loading flag and action strip.
 */
package com.cybevex.template

import com.cybevex.ActionProps
import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class PlaceListMapTemplateProps(
    val title: String,
    val headerAction: ActionProps?,
    val isLoading: Boolean?,
    val actionStrip: ActionStripProps?,
    val children: List<ItemListProps>
): Codable {


}
