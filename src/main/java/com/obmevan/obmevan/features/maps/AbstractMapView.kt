/*
 * Keeps a React map view's marker children in an ordered list that the manager's child methods
 * index into. Subclasses can override add and remove to also place markers on the map.
 */
package com.obmevan.obmevan.features.maps

import android.widget.FrameLayout
import com.facebook.react.bridge.ReactContext
import com.obmevan.obmevan.features.maps.marker.AbstractMapMarker

abstract class AbstractMapView(val context: ReactContext) : FrameLayout(context), MapViewInterface {

  protected var markerList: MutableList<AbstractMapMarker> = mutableListOf()

  open fun addMarker(mapMarker: AbstractMapMarker, index: Int) {
    // The index must lie between 0 and the current size, or MutableList.add throws.
    markerList.add(index, mapMarker)
  }

  open fun removeMarker(index: Int): AbstractMapMarker {
    return markerList.removeAt(index)
  }

  fun getMarker(index: Int): AbstractMapMarker {
    return markerList[index]
  }

  fun getMarkerCount(): Int {
    return markerList.size
  }
}
