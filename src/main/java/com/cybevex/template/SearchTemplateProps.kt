/*
 * Holds the settings for a search template as an immutable value; every field may be null except
 * onSearchTextChange and onSearchSubmit, which are plain Int values.
 */
package com.cybevex.template

import com.cybevex.ActionProps
import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchTemplateProps(
    val isLoading: Boolean?,
    val showKeyboardByDefault: Boolean?,
    val initialSearchText: String?,
    val headerAction: ActionProps?,
    val actionStrip: ActionStripProps?,
    val searchHint: String?,
    val onSearchTextChange: Int,
    val onSearchSubmit: Int,
    val children: List<ItemListProps>?,
): Codable {

}
