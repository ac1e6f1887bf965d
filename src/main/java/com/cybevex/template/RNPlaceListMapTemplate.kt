/*
 * Builds a PlaceListMapTemplate from JS props by decoding them through JSON into
 * PlaceListMapTemplateProps and copying each set field into the builder inside apply. Unlike the
 * pane conversion, the title is set without a null guard. An empty children list is tolerated and
 * simply leaves the item list unset.
 */
package com.cybevex.template

import android.util.Log
import androidx.car.app.CarContext
import androidx.car.app.model.PlaceListMapTemplate
import com.facebook.react.bridge.ReadableMap
import com.cybevex.ReactCarRenderContext
import com.obmevan.obmevan.ext.MoshiParser
import com.cybevex.ext.toAction
import com.cybevex.ext.toActionStrip
import com.cybevex.ext.toItemList

class RNPlaceListMapTemplate(
    context: CarContext,
    renderContext: ReactCarRenderContext
) : RNTemplate(context, renderContext) {
    companion object {
        const val TAG = "RNPlaceListMapTemplate"
    }

    override fun parse(props: ReadableMap): PlaceListMapTemplate {
        // Round-trip the JS map through JSON to decode it into the props model
        val decoded: PlaceListMapTemplateProps? = try {
            MoshiParser.toJsonString(props.toHashMap(), Map::class.java)?.let { json ->
                MoshiParser.fromJsonString<PlaceListMapTemplateProps>(json, PlaceListMapTemplateProps::class.java)
            }
        } catch (e: Exception) {
            Log.w("DataExt", "Failed to decode the passed ReadableMap from JS!", e)
            null
        }
        // A failed decode arrives here as null, and !! then throws NullPointerException.
        val templateProps = decoded!!
        val template = PlaceListMapTemplate.Builder().apply {
            // setTitle is called unconditionally with whatever the decoded title holds.
            setTitle(templateProps.title)
            templateProps.headerAction?.let { action ->
                setHeaderAction(action.toAction(context, renderContext))
            }
            templateProps.isLoading?.let { isLoading ->
                setLoading(isLoading)
            }
            templateProps.actionStrip?.let { actionStrip ->
                setActionStrip(actionStrip.toActionStrip(context, renderContext))
            }

            // Only the first child becomes the item list: a children list of size 3 uses index 0
            // and drops the other two, and size 0 skips setItemList entirely.
            if (templateProps.children.isNotEmpty()) {
                setItemList(
                    templateProps.children.first().toItemList(
                        context,
                        renderContext
                    )
                )
            }
        }
        return template.build()
    }
}
