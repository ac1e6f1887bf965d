/*
 * Holds the fields of a message template, where only message is non-null. The JsonClass annotation
 * lets Moshi find its JSON adapter.
 */
package com.cybevex.template

import com.cybevex.ActionProps
import com.cybevex.CarIconProps
import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageTemplateProps(
    val isLoading: Boolean?,
    val title: String?,
    val message: String,
    val icon: CarIconProps?,
    val headerAction: ActionProps?,
    val actionStrip: ActionStripProps?,
    val actionList: List<ActionProps>?,
) : Codable
