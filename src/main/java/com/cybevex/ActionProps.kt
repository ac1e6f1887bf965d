/*
 * Holds an action's optional type, title, icon, background colour and onPress value for JSON
 * serialization.
 */
package com.cybevex

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActionProps(
    val actionType: Int?,
    val title: String?,
    val icon: CarIconProps?,
    val backgroundColor: Int?,
    val onPress: Int?,
) : Codable
