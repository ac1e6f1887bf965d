/*
 * Holds a required type string and title plus an optional icon, with a Moshi-generated JSON
 * adapter.
 */
package com.cybevex.template

import com.cybevex.CarIconProps
import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageInfoProps(
  val type: String,
  val title: String,
  val icon: CarIconProps?
) : Codable, VHNavigationInfo
