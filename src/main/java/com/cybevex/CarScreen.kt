package com.cybevex

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Pane
import androidx.car.app.model.PaneTemplate
import androidx.car.app.model.Template
import androidx.car.app.navigation.model.NavigationTemplate
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableMap

/**
 * Shows the template JS last set; until then (or after a reset to null) a loading pane. A
 * navigation template's map, the React component named by its "id", is drawn by a VirtualRenderer
 * that lives as long as the screen.
 */
class CarScreen(carContext: CarContext) : Screen(carContext) {
  private var template: Template? = null
  private var virtualRenderer: VirtualRenderer? = null

  fun setTemplate(template: Template?, renderMap: ReadableMap, reactContext: ReactContext) {
    this.template = template
    if (template is NavigationTemplate && virtualRenderer == null) {
      virtualRenderer = VirtualRenderer(carContext, renderMap.getString("id")!!, reactContext)
    }
  }

  override fun onGetTemplate(): Template =
    template ?: PaneTemplate.Builder(Pane.Builder().setLoading(true).build()).build()

  fun dispose() {
    virtualRenderer?.onDestroy()
    virtualRenderer = null
  }
}
