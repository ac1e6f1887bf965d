package com.obmevan.obmevan.features.maps

import android.graphics.Bitmap
import com.obmevan.obmevan.features.maps.marker.AbstractMapMarker
import java.util.WeakHashMap

/**
 * A helper class let view markers sharing icons
 * Once the icon is loaded, it would be updated and shared among all related markers
 */
class MarkerSharedIcon {

  private var image: Bitmap? = null
  /**
   * Weak keys let markers that are no longer referenced drop out without a call to removeMarker.
   */
  private val markers = WeakHashMap<AbstractMapMarker, Boolean>()
  private var hasImageLoadingStarted = false

  /**
   * Only the first caller gets true. That caller must load the image and then call updateIcon or
   * cancelIconLoading.
   */
  fun shouldLoadImage(): Boolean {
    synchronized(this) {
      // Marker needs to make the image request if the same image has not been requested yet
      return if (!hasImageLoadingStarted) {
        hasImageLoadingStarted = true
        true
      } else {
        false
      }
    }
  }

  /**
   * A marker added after the icon has loaded gets the stored icon right away.
   */
  fun addMarker(marker: AbstractMapMarker) {
    synchronized(this) {
      markers[marker] = true
      image?.let {
        marker.onIconSet(it)
      }
    }
  }

  fun removeMarker(marker: AbstractMapMarker) {
    synchronized(this) {
      markers.remove(marker)
    }
  }

  fun hasMarkers(): Boolean {
    synchronized(this) {
      return markers.isNotEmpty()
    }
  }

  /**
   * This lets the next shouldLoadImage caller retry after a load fails or is cancelled.
   */
  fun cancelIconLoading() {
    synchronized(this) {
      // Reset the flag only while no icon has been loaded yet
      if (image == null) hasImageLoadingStarted = false
    }
  }

  fun updateIcon(image: Bitmap) {
    synchronized(this) {
      // A mutable ARGB_8888 copy is kept for markers that are added later.
      this.image = image.copy(Bitmap.Config.ARGB_8888, true)
      if (!markers.isEmpty()) {
        markers.forEach {
          it.key?.onIconSet(image)
        }
      }
    }
  }
}
