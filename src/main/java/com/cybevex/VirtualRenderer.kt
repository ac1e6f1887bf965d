/*
 * Connects an Android Auto map surface to React Native. Construction registers a SurfaceCallback
 * with the car AppManager, and each callback emits an event to JavaScript through reactContext.
 * When a surface becomes available, it also gets a virtual display with a MapPresentation on it,
 * which shows a ReactRootView running moduleName. The root view is created once and moved from one
 * presentation to the next. The display and presentation are torn down in onSurfaceDestroyed and
 * rebuilt for each new surface, while onDestroy unmounts the root view.
 */
package com.cybevex

import android.app.Presentation
import android.content.Context
import android.graphics.Rect
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.Display
import android.view.Surface
import android.view.ViewGroup
import androidx.car.app.AppManager
import androidx.car.app.CarContext
import androidx.car.app.SurfaceCallback
import androidx.car.app.SurfaceContainer
import com.facebook.react.ReactApplication
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.ReactContext
import com.obmevan.obmevan.ext.emit
import com.cybevex.ext.toRVLRect
import com.cybevex.template.FlingEventProps
import com.cybevex.template.ScaleEventProps
import com.cybevex.template.ScrollEventProps

class VirtualRenderer(
    private val context: CarContext,
    private val moduleName: String,
    private val reactContext: ReactContext
) {

  companion object {
    const val TAG = "VirtualRenderer"
  }

  /**
   * container and surface are set when a surface arrives and nulled when it is destroyed.
   */
  private var container: SurfaceContainer? = null
  private var surface: Surface? = null
  /**
   * Kept across surfaces; only onDestroy clears it.
   */
  private var rootView: ReactRootView? = null
  private var virtualDisplay: VirtualDisplay? = null
  private var presentation: Presentation? = null

  init {
    val carService = context.getCarService(AppManager::class.java)

    carService.setSurfaceCallback(
      object : SurfaceCallback {
        override fun onSurfaceAvailable(surfaceContainer: SurfaceContainer) {
          // Here this is the callback object, so every callback is serialized on that one lock,
          // with renderPresentation running inside it.
          synchronized(this) {
            container = surfaceContainer
            surface = surfaceContainer.surface
            // Without a surface the container is still kept, but nothing is emitted and no display
            // is made.
            if (surface == null) {
              Log.w(TAG, "surface is null")
              return
            }

            // The scale is dpi over 160, so a 320 dpi surface is reported as 2.0.
            reactContext.emit(
              "onSurfaceAvailable",
              VehicleSurfaceContainer(
                surfaceContainer.width,
                surfaceContainer.height,
                surfaceContainer.dpi.toDouble() / DisplayMetrics.DENSITY_DEFAULT
              )
            )

            renderPresentation(surfaceContainer)
          }
        }

        override fun onVisibleAreaChanged(visibleArea: Rect) {
          synchronized(this) { reactContext.emit("onVisibleAreaChanged", visibleArea.toRVLRect()) }
        }

        override fun onStableAreaChanged(stableArea: Rect) {
          synchronized(this) { reactContext.emit("onStableAreaChanged", stableArea.toRVLRect()) }
        }

        override fun onScroll(distanceX: Float, distanceY: Float) {
          synchronized(this) {
            reactContext.emit("onScroll", ScrollEventProps(distanceX, distanceY))
          }
        }

        override fun onScale(focusX: Float, focusY: Float, scaleFactor: Float) {
          synchronized(this) {
            reactContext.emit("onScale", ScaleEventProps(focusX, focusY, scaleFactor))
          }
        }

        override fun onFling(velocityX: Float, velocityY: Float) {
          synchronized(this) {
            reactContext.emit("onFling", FlingEventProps(velocityX, velocityY))
          }
        }

        override fun onSurfaceDestroyed(surfaceContainer: SurfaceContainer) {
          synchronized(this) {
            Log.d(TAG, "onSurfaceDestroyed: surface destroyed, cleaning up!")
            // Detaches the root view from the old presentation so the next presentation can set it
            // as its content.
            rootView?.let { view -> (view.parent as? ViewGroup)?.let { it.removeView(view) } }
            // The next surface gets a display and presentation of its own.
            presentation?.dismiss()
            // Dismissed before release, since the presentation draws on this display.
            virtualDisplay?.release()
            presentation = null
            virtualDisplay = null
            surface?.release()
            container = null
            surface = null
          }
        }
      }
    )
  }

  private fun renderPresentation(container: SurfaceContainer) {
    // The virtual display matches the surface's size and dpi, renders into that surface, and
    // carries the presentation flag so a Presentation can be shown on it.
    val displayManager = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager

    val display =
      displayManager.createVirtualDisplay(
        "VehicleMapTemplate",
        container.width,
        container.height,
        container.dpi,
        container.surface,
        DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION
      )

    val mapPresentation = MapPresentation(context, display.display, moduleName)
    virtualDisplay = display
    presentation = mapPresentation

    // Showing it runs MapPresentation.onCreate, which attaches the root view.
    mapPresentation.show()
  }

  /**
   * Only unmounts the React app; the display and presentation are released by onSurfaceDestroyed.
   */
  fun onDestroy() {
    rootView?.unmountReactApplication()
    rootView = null
  }

  inner class MapPresentation(context: Context, display: Display, private val moduleName: String) :
    Presentation(context, display) {

    override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)

      // Throws a ClassCastException unless the application implements ReactApplication.
      val reactInstanceManager =
        (context.applicationContext as ReactApplication).reactNativeHost.reactInstanceManager

      // The first presentation builds and starts the root view; later ones reuse it, first
      // detaching it from any leftover parent.
      if (rootView == null) {
        Log.d(TAG, "onCreate: rootView is null, initializing rootView")
        rootView =
          ReactRootView(context).apply {
            startReactApplication(reactInstanceManager, moduleName)
            runApplication()
          }
      } else {
        rootView?.let { (it.parent as? ViewGroup)?.let { parent -> parent.removeView(it) } }
      }

      rootView?.let {
        setContentView(it)
        it.invalidate()
      }
    }
  }
}
