package com.cybevex.template

import android.util.Log
import androidx.car.app.CarContext
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.SectionedItemList
import com.facebook.react.bridge.ReadableMap
import com.cybevex.ReactCarRenderContext
import com.obmevan.obmevan.ext.MoshiParser
import com.cybevex.ext.toAction
import com.cybevex.ext.toActionStrip
import com.cybevex.ext.toItemList

class RNListTemplate(context: CarContext, renderContext: ReactCarRenderContext) : RNTemplate(context, renderContext) {

    companion object {
        const val TAG = "RNListTemplate"
    }

    override fun parse(props: ReadableMap): ListTemplate {
        ///
        /// Decode the JSON passed via RN to the ListTemplate struct
        ///
        var decodedProps: ListTemplateProps? = null
        try {
            // The props take the same route as in the other templates: ReadableMap to HashMap to
            // JSON string to typed props.
            val json = MoshiParser.toJsonString(props.toHashMap(), Map::class.java)
            if (json != null) {
                decodedProps = MoshiParser.fromJsonString(json, ListTemplateProps::class.java)
            }
        } catch (e: Exception) {
            // A failure is only logged. The !! below then throws on the null result.
            Log.w("DataExt", "Failed to decode the passed ReadableMap from JS!", e)
        }
        val parsedProps = decodedProps!!
        val templateBuilder = ListTemplate.Builder()


        ///
        /// Set the basic properties of this ListTemplate
        ///
        templateBuilder.setTitle(parsedProps.title)


        // Here isLoading is non-nullable, so it is always applied, unlike the optional flag in the
        // grid and message templates.
        templateBuilder.setLoading(parsedProps.isLoading)


        ///
        /// The template supports an Action Strip
        ///
        parsedProps.actionStrip?.also {
            templateBuilder.setActionStrip(it.toActionStrip(context, renderContext))
        }

        ///
        /// The template supports a header action button
        ///
        parsedProps.headerAction?.also {
            templateBuilder.setHeaderAction(it.toAction(context, renderContext))
        }

        ///
        /// If the loading indicator is shown skip applying the sections
        ///
        if (!parsedProps.isLoading) {
            // While loading, children are skipped entirely, even when they are present.
            parsedProps.children?.also {
                it.forEach {
                    // Children that are neither SectionedItemListProps nor ItemListProps are
                    // silently ignored.
                    when (it) {
                        ///
                        /// A list may contain multiple sections, which provide an optional header
                        ///
                        is SectionedItemListProps -> {

                            val header = it.header
                            // The first item list of the section is used
                            val itemlist = it.children.first()
                            val sectionTemplate = itemlist.toItemList(context, renderContext)

                            // Sections are added in the order the children arrive from JS.
                            templateBuilder.addSectionedList(SectionedItemList.create(
                                    sectionTemplate,
                                    header
                            ))
                        }

                        ///
                        /// A single list without sections
                        ///
                        is ItemListProps -> {
                            templateBuilder.setSingleList(it.toItemList(context, renderContext))
                        }
                        else -> { }
                    }
                }
            }
        }

        return templateBuilder.build()
    }
}
