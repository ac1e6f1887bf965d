/*
 * Describes a route preview navigation template: an optional title, loading flag, two actions, two
 * action strips and item lists, where every field may be null.
 */
package com.cybevex.template

import com.cybevex.ActionProps
import com.cybevex.CarTextProps
import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RoutePreviewNavigationTemplateProps(
  val title: CarTextProps?,
  val isLoading: Boolean?,
  val navigationAction: ActionProps?,
  val headerAction: ActionProps?,
  val actionStrip: ActionStripProps?,
  val mapActionStrip: ActionStripProps?,
  val children: List<ItemListProps>?
) : Codable
