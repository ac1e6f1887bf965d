/*
 * Bridges a React Native JS layer to the Android car app library, so JS can drive a stack of car
 * screens, navigation state, trips, alerts and toasts. The host must call setCarContext first;
 * until then, and after a full dispose, every method routed through withCarContext is dropped with
 * a warning. Screens are looked up by name in carScreens, where "root" is the screen handed to
 * setCarContext. Each screen's JS callback lives in a ReactCarRenderContext. Most screen and
 * navigation work is posted to the main looper, so it runs on the main thread in call order. Car
 * events flow back to JS through emit.
 */
package com.cybevex

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import androidx.activity.OnBackPressedCallback
import androidx.car.app.AppManager
import androidx.car.app.CarContext
import androidx.car.app.CarToast
import androidx.car.app.ScreenManager
import androidx.car.app.constraints.ConstraintManager
import androidx.car.app.navigation.NavigationManager
import androidx.car.app.navigation.NavigationManagerCallback
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.module.annotations.ReactModule
import com.cybevex.alert.AlertProps
import com.cybevex.alert.RNAlertBuilder
import com.cybevex.cache.CacheManager
import com.cybevex.cache.MemoizedCache
import com.obmevan.obmevan.ext.MoshiParser
import com.obmevan.obmevan.ext.emit
import com.cybevex.ext.sendLocalBroadcast
import com.cybevex.template.TemplateFactory
import com.cybevex.trip.RNTripBuilder
import com.cybevex.trip.TripProps
import com.squareup.moshi.Types
import java.util.WeakHashMap

@ReactModule(name = AndroidAutoModule.MODULE_NAME)
class AndroidAutoModule(val reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {
  /**
   * Set by setCarContext and cleared only by a full (non-soft) dispose.
   */
  private var carContext: CarContext? = null
  /**
   * Replaced on every push with the pushed screen's manager; popScreen, popToScreen and dispose
   * act through it.
   */
  private var screenManager: ScreenManager? = null
  /**
   * The screen popScreen drops from carScreens; after each pop it becomes the new top, or null if
   * that top is not a CarScreen.
   */
  private var currentCarScreen: CarScreen? = null
  /**
   * Keys are the names given to pushScreen, plus "root"; WeakHashMap holds its keys weakly.
   */
  private val carScreens: WeakHashMap<String, CarScreen> = WeakHashMap()
  /**
   * Keyed by screen so setEventCallback can swap the JS callback of a named screen without
   * rebuilding its template.
   */
  private val reactCarRenderContextMap: WeakHashMap<CarScreen, ReactCarRenderContext> = WeakHashMap()
  /**
   * Posting every stack change here keeps the screen manager on the main thread and preserves the
   * order in which JS called these methods.
   */
  private val handler = Handler(Looper.getMainLooper())

  /**
   * Runs the callback at once on the caller's thread, but only when a car context is set;
   * otherwise nothing reaches JS, and a promise passed in is never settled.
   */
  private fun withCarContext(callback: (CarContext) -> Unit) {
    if (carContext == null) {
      Log.w(TAG, "withCarContext: carContext is null")
      return
    }

    carContext?.let { callback(it) }
  }

  @ReactMethod
  fun init() {
    // Tells the host over a local broadcast that the JS side has loaded.
    reactContext.sendLocalBroadcast("vehicle-js-init")
  }

  @ReactMethod
  fun invalidate(name: String) {
    handler.post {
      val screen = getScreen(name)
      // Only the screen on top is invalidated; a named screen lower in the stack keeps its current
      // template.
      if (screen == screenManager?.top && screen != null) {
        screen.invalidate()
      }
    }
  }

  @ReactMethod
  fun setTemplate(name: String, renderMap: ReadableMap, callback: Callback) {
    Log.d(TAG, "setTemplate: $name")
    withCarContext { carContext ->
      handler.post {
        val screen = getScreen(name)

        if (screen === null) {
          Log.d(TAG, "Screen $name not found!")
          return@post
        }

        // The !! needs the screen's marker to be set; pushScreen sets it to the push name.
        val reactCarRenderContext = ReactCarRenderContext(screen.marker!!, callback)
        val template = parseTemplate(carContext, renderMap, reactCarRenderContext)

        // Replaces the screen's earlier render context, so later setEventCallback calls update the
        // one tied to this template.
        reactCarRenderContextMap.remove(screen)
        reactCarRenderContextMap[screen] = reactCarRenderContext

        screen.setTemplate(template, renderMap, reactContext)
      }
    }
  }

  @ReactMethod
  fun pushScreen(name: String, renderMap: ReadableMap, callback: Callback) {
    Log.d(TAG, "pushScreen: $name")
    withCarContext { carContext ->
      handler.post {
        val reactCarRenderContext = ReactCarRenderContext(name, callback)
        // Each push builds a new screen, and its screen manager becomes the one used for later
        // pops.
        val newScreen = CarScreen(carContext)
        screenManager = newScreen.screenManager

        reactCarRenderContextMap.remove(newScreen)
        reactCarRenderContextMap[newScreen] = reactCarRenderContext

        newScreen.marker = name
        // The marker is set before the template so popTo(name) can later find this screen.
        newScreen.setTemplate(parseTemplate(carContext, renderMap, reactCarRenderContext), renderMap, reactContext)

        // Pushing a name twice remaps it to the new screen; the older one stays on the stack but
        // can no longer be found by name.
        carScreens[name] = newScreen
        currentCarScreen = newScreen

        screenManager?.push(newScreen)
      }
    }
  }

  @ReactMethod
  fun popScreen() {
    Log.d(TAG, "popScreen: ")
    handler.post {
      screenManager?.pop()
      // Drops the popped screen from the name map before reading the new top.
      removeScreen(currentCarScreen)
      currentCarScreen = screenManager?.top as? CarScreen
    }
  }

  @ReactMethod
  fun popToScreen(name: String, poppedScreens: ReadableArray) {
    Log.d(TAG, "popToScreen: $name")
    handler.post {
      // Pops back to the screen whose marker equals name; the native side does not report which
      // screens left, so JS passes their names in poppedScreens.
      screenManager?.popTo(name)

      // Round-trip through JSON to get a typed list of screen names
      var poppedScreensList: List<String>? = null
      try {
        val json = MoshiParser.toJsonString(poppedScreens.toArrayList().toList(), List::class.java)
        if (json != null) {
          poppedScreensList = MoshiParser.fromJsonString(
            json,
            Types.newParameterizedType(List::class.java, String::class.java)
          )
        }
      } catch (e: Exception) {
        Log.w("DataExt", "Failed to decode the passed ReadableArray from JS!", e)
      }
      // If decoding fails the list stays null and the popped screens keep their map entries.
      poppedScreensList?.forEach { removeScreen(carScreens[it]) }
    }
  }

  @ReactMethod
  fun mapNavigate(address: String) {
    // Not posted; it runs on the caller's thread. For example, "1 Main St" becomes
    // "geo:0,0?q=1%20Main%20St".
    withCarContext { carContext ->
      val navigationIntent = Intent(
        CarContext.ACTION_NAVIGATE,
        Uri.parse("geo:0,0?q=${Uri.encode(address)}")
      )
      carContext.startCarApp(navigationIntent)
    }
  }

  @ReactMethod
  fun reload() {
    handler.post {
      // A soft dispose keeps the car context, so the host can rebuild the screens after the
      // broadcast without reconnecting.
      dispose(true)
      reactContext.sendLocalBroadcast("vehicle-hot-reload")
    }
  }

  @ReactMethod
  fun setEventCallback(name: String, callback: Callback) {
    // Posted like pushScreen, so a screen pushed just before is registered; a missing screen or
    // render context is skipped without logging.
    handler.post {
      val screen = getScreen(name) ?: return@post
      val renderContext = reactCarRenderContextMap[screen] ?: return@post

      renderContext.updateCallback(callback)
    }
  }

  @ReactMethod
  fun startNavigation(promise: Promise) {
    withCarContext { carContext ->
      handler.post {
        val navigationManager = carContext.getCarService(NavigationManager::class.java)
        navigationManager.navigationStarted()

        // Resolved only after navigationStarted has run on the main thread.
        promise.resolve(null)
      }
    }
  }

  @ReactMethod
  fun updateTrip(props: ReadableMap) {
    withCarContext { carContext ->
      handler.post {
        // The outer catch also covers the !! below, so props that fail to decode only log an error
        // and leave the trip unchanged.
        try {
          val tripBuilder = RNTripBuilder(carContext)
          var tripProps: TripProps? = null
          try {
            val json = MoshiParser.toJsonString(props.toHashMap(), Map::class.java)
            if (json != null) {
              tripProps = MoshiParser.fromJsonString(json, TripProps::class.java)
            }
          } catch (e: Exception) {
            Log.w("DataExt", "Failed to decode the passed ReadableMap from JS!", e)
          }
          val trip = tripBuilder.build(tripProps!!)

          val navigationManager = carContext.getCarService(NavigationManager::class.java)
          navigationManager.updateTrip(trip)
        } catch (e: Exception) {
          Log.e(TAG, "updateTrip: Failed to update trip", e)
        }
      }
    }
  }

  @ReactMethod
  fun stopNavigation() {
    withCarContext { carContext ->
      handler.post {
        val navigationManager = carContext.getCarService(NavigationManager::class.java)
        navigationManager.navigationEnded()
      }
    }

    // Runs at once, even without a car context, and before the posted navigationEnded call.
    CacheManager.clearNavigationCache()
  }

  @ReactMethod
  fun showAlert(props: ReadableMap) {
    var decodedProps: AlertProps? = null
    try {
      val json = MoshiParser.toJsonString(props.toHashMap(), Map::class.java)
      if (json != null) {
        decodedProps = MoshiParser.fromJsonString(json, AlertProps::class.java)
      }
    } catch (e: Exception) {
      Log.w("DataExt", "Failed to decode the passed ReadableMap from JS!", e)
    }
    // Props that fail to decode show no alert.
    val alertProps = decodedProps ?: return
    // Unlike the screen methods, this is not posted and runs on the caller's thread.
    withCarContext { carContext ->
      val alert = RNAlertBuilder(reactContext, alertProps).build()
      val appManager = carContext.getCarService(AppManager::class.java)
      appManager.showAlert(alert)
    }
  }

  @ReactMethod
  fun dismissAlert(id: Int) {
    withCarContext { carContext ->
      val appManager = carContext.getCarService(AppManager::class.java)
      appManager.dismissAlert(id)
    }
  }

  @ReactMethod
  fun showToast(text: String, duration: Int) {
    withCarContext { carContext ->
      CarToast.makeText(carContext, text, duration).show()
    }
  }

  /**
   * Relays NavigationManager events to JS as emitted events; called once from setCarContext.
   */
  private fun setNavigationCallbacks() {
    withCarContext { carContext ->
      handler.post {
        val navigationManager = carContext.getCarService(NavigationManager::class.java)
        navigationManager.setNavigationManagerCallback(object : NavigationManagerCallback {
          override fun onAutoDriveEnabled() {
            Log.d(TAG, "Auto-drive enabled")
            reactContext.emit("android_auto:auto_drive_enabled")
          }

          override fun onStopNavigation() {
            reactContext.emit("android_auto:stop_navigation")
          }
        })
      }
    }
  }

  /**
   * Entry point for the host when the car session starts. Fields and the "root" entry are set
   * before the "connected" event, so JS calls made in response find the context and root screen.
   */
  fun setCarContext(carContext: CarContext, currentCarScreen: CarScreen, intent: Intent?) {
    this.carContext = carContext
    this.currentCarScreen = currentCarScreen
    this.screenManager = currentCarScreen.screenManager

    carScreens["root"] = currentCarScreen

    // The callback is enabled, so each back press goes to JS as an event.
    carContext.onBackPressedDispatcher.addCallback(onBackPressedCallback)

    // If getting the constraint service throws, the list limit below falls back to 6.
    val constraintManager =
      try {
        carContext.getCarService(ConstraintManager::class.java)
      } catch (e: Exception) {
        null
      }

    val configuration = carContext.resources.configuration
    val appIntent = intent?.let { VehicleIntent(it.action, it.dataString) }
    val vehicleConfiguration = VehicleConfiguration(
      DisplayInfo(
        configuration.screenWidthDp,
        configuration.screenHeightDp,
        configuration.densityDpi.toDouble() / DisplayMetrics.DENSITY_DEFAULT
      ),
      carContext.carAppApiLevel,
      Limits(constraintManager?.getContentLimit(ConstraintManager.CONTENT_LIMIT_TYPE_LIST) ?: 6),
      carContext.isDarkMode,
      appIntent,
    )

    setNavigationCallbacks()

    reactContext.emit("android_auto:connected", vehicleConfiguration)
  }

  private val onBackPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
      Log.d(TAG, "Back button pressed")
      reactContext.emit("android_auto:back_button")
    }
  }

  fun onNewIntent(intent: Intent) {
    // Sends the new intent's action and data string to JS.
    reactContext.emit("android_auto:new_intent", VehicleIntent(intent.action, intent.dataString))
  }

  private fun parseTemplate(
    carContext: CarContext,
    renderMap: ReadableMap,
    reactCarRenderContext: ReactCarRenderContext) =
      TemplateFactory(carContext, reactCarRenderContext).getTemplate(renderMap)

  override fun getName() = MODULE_NAME

  private fun getScreen(name: String) = carScreens[name]

  private fun removeScreen(screen: CarScreen?) {
    if (screen != null) {
      // Removes by value, so a mapping to this screen goes regardless of its name.
      carScreens.values.remove(screen)
    }
  }

  /**
   * A soft dispose (used by reload) resets the stack to a blank root and keeps the car context. A
   * full dispose also drops the context and screen manager and tells JS the car disconnected.
   */
  fun dispose(isSoftDispose: Boolean = false) {
    currentCarScreen?.dispose()
    MemoizedCache.clear()

    if (isSoftDispose) {
      screenManager?.popToRoot()
      // A blank template plus invalidate makes the car show an empty root until JS sends a new
      // one.
      carScreens["root"]?.run {
        setTemplate(null, WritableNativeMap(), reactContext)
        invalidate()
      }
    }

    carScreens.clear()
    reactCarRenderContextMap.clear()
    currentCarScreen = null

    // After this, every method routed through withCarContext is ignored until setCarContext is
    // called again.
    if (!isSoftDispose) {
      screenManager = null
      carContext = null

      reactContext.emit("android_auto:disconnected")
    }
  }

  companion object {
    const val MODULE_NAME = "AndroidAuto"
    const val TAG = "AndroidAutoModule"
  }
}
