/*
 * Holds a pane template's optional title, header action and action strip, plus its required list
 * of panes.
 */
package com.cybevex.template

import com.cybevex.ActionProps
import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class PaneTemplateProps(
    val title:String?,
    val headerAction: ActionProps?,
    val actionStrip: ActionStripProps?,
    val children: List<PaneProps>
): Codable {

}
