/*
 * Sets out what a map view must offer so the generic manager can drive it: prop setters, camera
 * updates and host-lifecycle callbacks. It also holds a listener slot that the manager fills and
 * later unregisters.
 */
package com.obmevan.obmevan.features.maps

import com.facebook.react.bridge.LifecycleEventListener
import com.obmevan.obmevan.domain.LookAtCameraUpdate
import com.obmevan.obmevan.domain.RVLLocation

interface MapViewInterface {

  var lifecycleEventListener: LifecycleEventListener?

  fun setGeoCenter(center: RVLLocation)

  fun setZoomLevel(level: Double)

  fun setMapScheme(@MapSchemes scheme: Int)

  fun setLocationTracking(isEnabled: Boolean)

  fun setIsPositionIndicatorVisible(isVisible: Boolean)

  fun updateCamera(update: LookAtCameraUpdate)

  fun onResume()

  fun onPause()

  fun onDestroy()

}
