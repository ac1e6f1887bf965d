/*
 * Holds one grid item's props for Moshi JSON: a required type and title, plus an optional loading
 * flag, text, image and onPress number.
 */
package com.cybevex.template

import com.cybevex.CarIconProps
import com.cybevex.CarTextProps
import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GridItemProps(
  val type: String,
  val isLoading: Boolean?,
  val title: CarTextProps,
  val text: CarTextProps?,
  val image: CarIconProps?,
  val onPress: Int?
) : Codable, VHItem
