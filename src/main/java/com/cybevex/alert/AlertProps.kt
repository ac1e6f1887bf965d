/*
 * JSON-codable description of an alert: id, title, optional subtitle and icon, duration, action
 * list and optional callback id.
 */
package com.cybevex.alert

import com.cybevex.ActionProps
import com.cybevex.CarIconProps
import com.cybevex.CarTextProps
import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlertProps(
  val id: Int,
  val title: CarTextProps,
  val subTitle: CarTextProps?,
  val duration: Long,
  val icon: CarIconProps?,
  val actions: List<ActionProps>,
  val alertCallback: Int?
) : Codable
