package com.cybevex.template

import android.util.Log
import androidx.car.app.CarContext
import androidx.car.app.model.MessageTemplate
import androidx.car.app.model.Template
import com.facebook.react.bridge.ReadableMap
import com.cybevex.ReactCarRenderContext
import com.obmevan.obmevan.ext.MoshiParser
import com.cybevex.ext.toAction
import com.cybevex.ext.toActionStrip
import com.cybevex.ext.toCarIcon

class RNMessageTemplate(context: CarContext, renderContext: ReactCarRenderContext) : RNTemplate(context, renderContext) {

    override fun parse(props: ReadableMap): Template {
        ///
        /// Decode the JSON passed via RN to the MessageTemplate struct
        ///
        var decodedProps: MessageTemplateProps? = null
        try {
            // Decoding uses the same HashMap-to-JSON-to-props round trip as the other templates.
            val json = MoshiParser.toJsonString(props.toHashMap(), Map::class.java)
            if (json != null) {
                decodedProps = MoshiParser.fromJsonString(json, MessageTemplateProps::class.java)
            }
        } catch (e: Exception) {
            // Failure is only logged. The null result then makes the !! below throw.
            Log.w("DataExt", "Failed to decode the passed ReadableMap from JS!", e)
        }
        val parsedProps = decodedProps!!

        ///
        /// Set the basic properties of this MessageTemplate
        ///
        // An initial 'message' text must be set when creating the Message Template Builder
        val templateBuilder = MessageTemplate.Builder(parsedProps.message)

        // The loading state is applied only when JS provides it. Otherwise the builder's default
        // stays.
        parsedProps.isLoading?.also {
            templateBuilder.setLoading(it)
        }

        ///
        /// Optionally a title may be set
        ///
        parsedProps.title?.also {
            templateBuilder.setTitle(it)
        }

        ///
        /// Optionally an icon may be used to let the user know of the message of this template
        ///
        parsedProps.icon?.also {
            // Icon conversion needs only the CarContext, not the render context used by actions.
            templateBuilder.setIcon(it.toCarIcon(context))
        }

        ///
        /// The template supports providing a header action button
        ///
        parsedProps.headerAction?.also {
            templateBuilder.setHeaderAction(it.toAction(context, renderContext))

        }
        ///
        /// Optionally a set of action buttons may be provided through the action strip
        ///
        parsedProps.actionStrip?.also {
            templateBuilder.setActionStrip(it.toActionStrip(context, renderContext))
        }

        ///
        /// Optionally a list of action buttons may be added
        ///
        parsedProps.actionList?.also {
            // Actions are added in list order. An empty list adds none.
            it.forEach {
                templateBuilder.addAction(it.toAction(context, renderContext))
            }
        }

        return templateBuilder.build()
    }
}
