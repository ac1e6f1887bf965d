package com.cybevex.template

import android.util.Log
import androidx.car.app.CarContext
import androidx.car.app.model.GridTemplate
import com.facebook.react.bridge.ReadableMap
import com.cybevex.ReactCarRenderContext
import com.obmevan.obmevan.ext.MoshiParser
import com.cybevex.ext.toAction
import com.cybevex.ext.toActionStrip
import com.cybevex.ext.toItemList

class RNGridTemplate(context: CarContext, renderContext: ReactCarRenderContext) : RNTemplate(context, renderContext) {

    companion object {
        const val TAG = "RNGridTemplate"
    }

    override fun parse(props: ReadableMap): GridTemplate {
        ///
        /// Decode the JSON passed via RN to the GridTemplate struct
        ///
        var decodedProps: GridTemplateProps? = null
        try {
            // The props go from ReadableMap to HashMap to a JSON string, and then through Moshi
            // into the typed props.
            val json = MoshiParser.toJsonString(props.toHashMap(), Map::class.java)
            if (json != null) {
                decodedProps = MoshiParser.fromJsonString(json, GridTemplateProps::class.java)
            }
        } catch (e: Exception) {
            // A decode failure is only logged. decodedProps then stays null, so the !! below
            // throws and no template is built.
            Log.w("DataExt", "Failed to decode the passed ReadableMap from JS!", e)
        }
        val parsedProps = decodedProps!!

        val templateBuilder = GridTemplate.Builder()
        ///
        /// Set the basic properties of this Grid Template
        ///

        // isLoading
        parsedProps.isLoading?.also { templateBuilder.setLoading(it) }

        // title
        parsedProps.title?.also { templateBuilder.setTitle(it) }

        // header action
        parsedProps.headerAction?.also {
            templateBuilder.setHeaderAction(it.toAction(context, renderContext))
        }

        // action strip
        parsedProps.actionStrip?.also {
            templateBuilder.setActionStrip(it.toActionStrip(context, renderContext))
        }

        // grid items
        // Only a single item list is set on the GridTemplate, therefore
        // if there's more than one the first one is used
        if (parsedProps.children.isNotEmpty()) {
            // Only the first child becomes the grid's list and any later children are ignored.
            // With no children, no list is set.
            val itemlist = parsedProps.children.first().toItemList(context, renderContext)
            templateBuilder.setSingleList(itemlist)
        }

        return templateBuilder.build()
    }
}
