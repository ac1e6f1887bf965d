/*
 * Chooses the RNTemplate subclass named by a render map's "type" and returns what its parse builds
 * from the same map, so every prop other than "type" is read by that subclass.
 */
package com.cybevex.template

import androidx.car.app.CarContext
import androidx.car.app.model.Template
import com.cybevex.ReactCarRenderContext
import com.facebook.react.bridge.ReadableMap

/**
 * Builds the template that renderMap's "type" names from the rest of renderMap (its props).
 */
class TemplateFactory(private val context: CarContext, private val renderContext: ReactCarRenderContext) {
  /**
   * A new template object is made on every call, and any type not listed throws
   * IllegalArgumentException naming it.
   */
  fun getTemplate(renderMap: ReadableMap): Template = when (val type = renderMap.getString("type")) {
    "list-template" -> RNListTemplate(context, renderContext)
    "grid-template" -> RNGridTemplate(context, renderContext)
    "message-template" -> RNMessageTemplate(context, renderContext)
    "pane-template" -> RNPaneTemplate(context, renderContext)
    "place-list-map-template" -> RNPlaceListMapTemplate(context, renderContext)
    "route-preview-navigation-template" -> RNRoutePreviewNavigationTemplate(context, renderContext)
    "search-template" -> RNSearchTemplate(context, renderContext)
    "navigation-template" -> RNNavigationTemplate(context, renderContext)
    else -> throw IllegalArgumentException("Unknown template type $type")
  }.parse(renderMap)
}
