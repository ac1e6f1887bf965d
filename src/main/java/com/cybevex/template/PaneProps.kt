/*
 * Moshi-serializable pane props: children rows are required, while the loading flag, action list
 * and image may be null.
 */
package com.cybevex.template

import com.cybevex.ActionProps
import com.cybevex.CarIconProps
import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaneProps(
    val isLoading: Boolean?,
    val children: List<RowProps>,
    val actionList: List<ActionProps>?,
    val image: CarIconProps?,
) : Codable
