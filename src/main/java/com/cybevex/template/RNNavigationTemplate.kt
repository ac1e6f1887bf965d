/*
 * Builds a car-library NavigationTemplate from the props JS sends for a navigation screen. parse
 * decodes the ReadableMap into NavigationTemplateProps and fills a builder: the action strip
 * always, the map action strip and destination estimate only when given, and the navigation info
 * as a RoutingInfo or a MessageInfo chosen by the decoded subtype. Nested props are converted by
 * extension functions, and those that carry images take the CarContext.
 */
package com.cybevex.template

import androidx.car.app.CarContext
import androidx.car.app.navigation.model.MessageInfo
import androidx.car.app.navigation.model.NavigationTemplate
import androidx.car.app.navigation.model.RoutingInfo
import com.cybevex.ReactCarRenderContext
import com.cybevex.ext.toActionStrip
import com.cybevex.ext.toCarIcon
import com.cybevex.ext.toDistance
import com.cybevex.ext.toStep
import com.cybevex.ext.toTravelEstimate
import com.facebook.react.bridge.ReadableMap
import com.obmevan.obmevan.ext.decode

/**
 * The map itself is the React component "id", drawn on the car surface by the screen's
 * VirtualRenderer; this template carries the action strips, navigation info and estimate.
 */
class RNNavigationTemplate(context: CarContext, renderContext: ReactCarRenderContext) : RNTemplate(context, renderContext) {
  override fun parse(props: ReadableMap): NavigationTemplate {
    // A null from decode throws NullPointerException here instead of yielding a partial template.
    val templateProps = props.decode<NavigationTemplateProps>()!!
    return NavigationTemplate.Builder().apply {
      setActionStrip(templateProps.actionStrip.toActionStrip(context, renderContext))
      templateProps.mapActionStrip?.let { setMapActionStrip(it.toActionStrip(context, renderContext)) }
      templateProps.destinationTravelEstimate?.let { setDestinationTravelEstimate(it.toTravelEstimate()) }
      when (val info = templateProps.navigationInfo) {
        is RoutingInfoProps -> setNavigationInfo(RoutingInfo.Builder().apply {
          setLoading(info.isLoading)
          // A step needs its distance: a step without one throws at the !!, while a distance
          // without a step is ignored.
          info.step?.let { setCurrentStep(it.toStep(context), info.distance!!.toDistance()) }
          info.junctionImage?.let { setJunctionImage(it.toCarIcon(context)) }
          info.nextStep?.let { setNextStep(it.toStep(context)) }
        }.build())
        is MessageInfoProps -> setNavigationInfo(MessageInfo.Builder(info.title).apply { info.icon?.let { setImage(it.toCarIcon(context)) } }.build())
      }
    }.build()
  }
}
