/*
 * Describes a grid template for Moshi JSON: an optional loading flag, title, header action and
 * action strip, and a required list of item lists.
 */
package com.cybevex.template

import com.cybevex.ActionProps
import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GridTemplateProps(
  val isLoading: Boolean?,
  val title: String?,
  val headerAction: ActionProps?,
  val actionStrip: ActionStripProps?,
  val children: List<ItemListProps>
) : Codable
