/*
 * Holds string names for surface, visible and stable area, scroll, fling, scale and configuration
 * events, plus two top-level vehicle event names kept outside the Events object.
 */
package com.cybevex

object Events {
  const val ON_SURFACE_AVAILABLE = "onSurfaceAvailable"
  const val ON_VISIBLE_AREA_CHANGED = "onVisibleAreaChanged"
  const val ON_STABLE_AREA_CHANGED = "onStableAreaChanged"
  const val ON_SCROLL = "onScroll"
  const val ON_FLING = "onFling"
  const val ON_SCALE = "onScale"
  const val ON_CONFIGURATION_CHANGED = "onConfigurationChanged"
}

/**
 * From Java these are static fields of EventsKt.
 */
const val VEHICLE_HOT_RELOAD: String = "vehicle-hot-reload"

const val VEHICLE_JS_INIT: String = "vehicle-js-init"
