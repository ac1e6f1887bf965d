/*
 * Holds a title, a loading flag and an optional header action, action strip and children list,
 * with a Moshi-generated JSON adapter.
 */
package com.cybevex.template

import com.cybevex.ActionProps
import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ListTemplateProps(
  val title: String,
  val isLoading: Boolean,
  val headerAction: ActionProps?,
  val actionStrip: ActionStripProps?,
  val children: List<VHList>?,
) : Codable
