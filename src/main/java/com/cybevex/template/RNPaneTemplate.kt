/*
 * Builds a car-app PaneTemplate from the props the JS side sends. The ReadableMap is serialized to
 * JSON and decoded into PaneTemplateProps. The first child becomes the Pane, which gets its
 * loading flag, image, actions and rows. The template's title, header action and action strip are
 * set afterwards. The context and renderContext inherited from RNTemplate go to every conversion
 * helper.
 */
package com.cybevex.template

import android.util.Log
import androidx.car.app.CarContext
import androidx.car.app.model.Pane
import androidx.car.app.model.PaneTemplate
import com.facebook.react.bridge.ReadableMap
import com.cybevex.ReactCarRenderContext
import com.obmevan.obmevan.ext.MoshiParser
import com.cybevex.ext.toAction
import com.cybevex.ext.toActionStrip
import com.cybevex.ext.toCarIcon
import com.cybevex.ext.toRow

class RNPaneTemplate(
    context: CarContext,
    renderContext: ReactCarRenderContext
) : RNTemplate(context, renderContext) {
    companion object {
        const val TAG = "RNPaneTemplate"
    }

    override fun parse(props: ReadableMap): PaneTemplate {
        // Round-trip the JS map through JSON to decode it into the props model
        val decoded: PaneTemplateProps? = try {
            // toJsonString may yield null, in which case the let is skipped and decoded stays
            // null; an exception thrown while encoding or decoding is caught below and also leaves
            // null.
            MoshiParser.toJsonString(props.toHashMap(), Map::class.java)?.let { json ->
                MoshiParser.fromJsonString<PaneTemplateProps>(json, PaneTemplateProps::class.java)
            }
        } catch (e: Exception) {
            Log.w("DataExt", "Failed to decode the passed ReadableMap from JS!", e)
            null
        }
        // If decoding produced null, !! throws NullPointerException here, so the warning is logged
        // and parse still aborts.
        val templateProps = decoded!!
        val pane = Pane.Builder()
        // Only the first child is read as the pane; first() throws NoSuchElementException when
        // children is empty, and any later children are ignored.
        templateProps.children.first().let { paneProps ->
            paneProps.isLoading?.let { isLoading ->
                pane.setLoading(isLoading)
            }
            paneProps.image?.let { image ->
                pane.setImage(image.toCarIcon(context))
            }
            paneProps.actionList?.let { actionList ->
                actionList.forEach { action ->
                    pane.addAction(action.toAction(context, renderContext))
                }
            }
            // Rows are added in the order the children list gives them.
            paneProps.children.forEach { row ->
                pane.addRow(row.toRow(context, renderContext))
            }
        }

        val template = PaneTemplate.Builder(pane.build())
        templateProps.title?.let { title ->
            template.setTitle(title)
        }
        templateProps.headerAction?.let { action ->
            template.setHeaderAction(action.toAction(context, renderContext))
        }
        templateProps.actionStrip?.let { actionStrip ->
            template.setActionStrip(actionStrip.toActionStrip(context, renderContext))
        }
        return template.build()
    }
}
