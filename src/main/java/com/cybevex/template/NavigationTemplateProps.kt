/*
 * Moshi-serializable navigation template props: id and actionStrip are required; all other fields
 * may be null.
 */
package com.cybevex.template

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NavigationTemplateProps(
  val id: String,
  val actionStrip: ActionStripProps,
  val mapActionStrip: ActionStripProps?,
  val navigationInfo: VHNavigationInfo?,

  val destinationTravelEstimate: TravelEstimateProps?,

  val onScroll: Int?,
  val onScale: Int?,
) : Codable
