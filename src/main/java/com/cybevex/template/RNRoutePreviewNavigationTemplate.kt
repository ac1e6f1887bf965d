/*
 * Converts JS props into a RoutePreviewNavigationTemplate. The ReadableMap is serialized to JSON,
 * decoded into RoutePreviewNavigationTemplateProps, and each present field is forwarded to the
 * builder inside apply. Every prop is guarded by a null-safe let, so absent props leave the
 * builder's defaults in place.
 */
package com.cybevex.template

import android.util.Log
import androidx.car.app.CarContext
import androidx.car.app.model.Template
import androidx.car.app.navigation.model.RoutePreviewNavigationTemplate
import com.facebook.react.bridge.ReadableMap
import com.cybevex.ReactCarRenderContext
import com.obmevan.obmevan.ext.MoshiParser
import com.cybevex.ext.toAction
import com.cybevex.ext.toActionStrip
import com.cybevex.ext.toItemList
import com.cybevex.ext.toSpannableString

class RNRoutePreviewNavigationTemplate(
    context: CarContext,
    renderContext: ReactCarRenderContext
) : RNTemplate(context, renderContext) {

    override fun parse(props: ReadableMap): Template {
        // Round-trip the JS map through JSON to decode it into the props model
        val decoded: RoutePreviewNavigationTemplateProps? = try {
            MoshiParser.toJsonString(props.toHashMap(), Map::class.java)?.let { json ->
                MoshiParser.fromJsonString<RoutePreviewNavigationTemplateProps>(
                    json,
                    RoutePreviewNavigationTemplateProps::class.java
                )
            }
        } catch (e: Exception) {
            Log.w("DataExt", "Failed to decode the passed ReadableMap from JS!", e)
            null
        }
        // If decoding yielded null, !! throws NullPointerException after the warning above is
        // logged.
        val templateProps = decoded!!
        val template = RoutePreviewNavigationTemplate.Builder().apply {
            templateProps.isLoading?.let {
                setLoading(it)
            }
            templateProps.title?.let {
                // The title is converted with toSpannableString before being handed to setTitle.
                setTitle(it.toSpannableString())
            }
            templateProps.navigationAction?.let {
                // The navigationAction prop feeds setNavigateAction, the action offered for
                // starting navigation on the previewed route.
                setNavigateAction(it.toAction(context, renderContext))
            }
            // children may be null or empty, and in both cases no item list is set; otherwise only
            // element 0 is converted.
            templateProps.children?.let { children ->
                children.firstOrNull()?.let { itemList ->
                    setItemList(itemList.toItemList(context, renderContext))
                }
            }
            templateProps.headerAction?.let {
                setHeaderAction(it.toAction(context, renderContext))
            }
            templateProps.actionStrip?.let {
                setActionStrip(it.toActionStrip(context, renderContext))
            }
            templateProps.mapActionStrip?.let {
                // mapActionStrip uses the same conversion helper as actionStrip but is set as the
                // separate strip shown over the map.
                setMapActionStrip(it.toActionStrip(context, renderContext))
            }
        }
        return template.build()
    }
}
