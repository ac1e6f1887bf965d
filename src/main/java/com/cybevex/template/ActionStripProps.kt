/*
 * Holds the list of actions for an action strip.
 */
package com.cybevex.template

import com.cybevex.ActionProps
import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActionStripProps(
val actions: List<ActionProps>
) : Codable
