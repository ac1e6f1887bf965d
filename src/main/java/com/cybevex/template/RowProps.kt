/*
 * Moshi data model in which type and title are required, while texts, image, onPress, isBrowsable,
 * toggle and metadata may be null.
 */
package com.cybevex.template

import com.cybevex.CarIconProps
import com.cybevex.CarTextProps
import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RowProps(
  val type: String,
  val title: CarTextProps,
  val texts: List<CarTextProps>?,
  val image: CarIconProps?,
  val onPress: Int?,
  val isBrowsable: Boolean?,
  val toggle: ToggleProps?,
  val metadata: MetadataProps?
) : Codable, VHItem
