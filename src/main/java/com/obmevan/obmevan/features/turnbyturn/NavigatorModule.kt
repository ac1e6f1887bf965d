/*
 * Exposes a visual turn-by-turn navigator to React Native. JS calls initialize first, then
 * startNavigation with a stored route id and a map view tag, and later stopNavigation. The module
 * registers itself for the navigator's progress, location, speed limit, spoken text, arrival,
 * deviation and lane callbacks, and turns each into a JS event named by the constants below. View
 * work is posted to the UI queue thread and looked up by React tag. The navigator, indicator,
 * speech engine and prefetcher are created in initialize, and other methods depend on them.
 */
package com.obmevan.obmevan.features.turnbyturn

import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.WindowManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.UIManagerHelper
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.UnitSystem
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.mapview.LocationIndicator
import com.here.sdk.mapview.MapMarker3DModel
import com.here.sdk.navigation.CameraBehavior
import com.here.sdk.navigation.DestinationReachedListener
import com.here.sdk.navigation.DirectionInformationUsageOption
import com.here.sdk.navigation.EventText
import com.here.sdk.navigation.EventTextListener
import com.here.sdk.navigation.LaneDirectionCategory
import com.here.sdk.navigation.LocationSimulator
import com.here.sdk.navigation.LocationSimulatorOptions
import com.here.sdk.navigation.ManeuverNotificationOptions
import com.here.sdk.navigation.ManeuverNotificationTimingOptions
import com.here.sdk.navigation.ManeuverViewLaneAssistance
import com.here.sdk.navigation.ManeuverViewLaneAssistanceListener
import com.here.sdk.navigation.NavigableLocation
import com.here.sdk.navigation.NavigableLocationListener
import com.here.sdk.navigation.RouteDeviation
import com.here.sdk.navigation.RouteDeviationListener
import com.here.sdk.navigation.RouteProgress
import com.here.sdk.navigation.RouteProgressColors
import com.here.sdk.navigation.RouteProgressListener
import com.here.sdk.navigation.SpeedLimit
import com.here.sdk.navigation.SpeedLimitListener
import com.here.sdk.navigation.TimingProfile
import com.here.sdk.navigation.VisualNavigator
import com.here.sdk.navigation.VisualNavigatorColors
import com.here.sdk.prefetcher.RoutePrefetcher
import com.here.sdk.routing.LocalizedRoadNumber
import com.here.sdk.routing.Maneuver
import com.here.sdk.routing.ManeuverAction
import com.here.sdk.routing.Route
import com.here.sdk.routing.SectionTransportMode
import com.here.sdk.routing.Span
import com.here.sdk.transport.TransportMode
import com.obmevan.obmevan.domain.NativeError
import com.obmevan.obmevan.ext.MoshiParser
import com.obmevan.obmevan.ext.emit
import com.obmevan.obmevan.ext.emitList
import com.obmevan.obmevan.ext.emitPrimitive
import com.obmevan.obmevan.ext.toCameraBehavior
import com.obmevan.obmevan.ext.toRVLLocation
import com.obmevan.obmevan.features.location.HERELocationManager
import com.squareup.moshi.Types
import java.util.Locale

/**
 * getConstants hands these same strings to JS under matching upper-case keys.
 */
const val DESTINATION_REACHED = "onDestinationReached"
const val DISTANCE_CHANGE = "onDistanceChange"
const val LANE_INFORMATION_CHANGE = "onLaneInformationChange"
const val MANEUVER_CHANGE = "onManeuverChange"
const val NAVIGABLE_LOCATION_CHANGE = "onNavigableLocationChange"
const val ROUTE_DEVIATION = "onRouteDeviation"
const val SPEED_LIMIT_CHANGE = "onSpeedLimitChange"

/**
 * Implements seven navigator listener interfaces. setupNavigationListeners registers this instance
 * for all of them, so the callbacks below start only after that call.
 */
class NavigatorModule(private val reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(
    reactContext
  ),
  RouteProgressListener,
  NavigableLocationListener,
  SpeedLimitListener,
  EventTextListener,
  DestinationReachedListener,
  RouteDeviationListener,
  ManeuverViewLaneAssistanceListener {

  /**
   * These lateinit fields are assigned in initialize. Reading any of them before initialize
   * succeeds throws UninitializedPropertyAccessException.
   */
  private lateinit var routePrefetcher: RoutePrefetcher
  private lateinit var locationIndicator: LocationIndicator
  internal lateinit var navigator: VisualNavigator
  private lateinit var tts: TextToSpeech

  /**
   * Non-null only after a simulated start. startRouteSimulation stops and replaces it, and
   * stopNavigation stops it.
   */
  internal var locationSimulator: LocationSimulator? = null
  /**
   * Set from the config in startNavigation and cleared in stopNavigation. startRenderingOnMapView
   * reads it to choose between real and simulated location input.
   */
  internal var isSimulatingRoute = false

  /**
   * A value of -1 means no maneuver has been reported for the current route. It is reset whenever
   * a route is set, so the first progress update emits MANEUVER_CHANGE.
   */
  private var previousManeuverIndex: Int = -1

  companion object {
    const val TAG = "NavigatorModule"
  }

  override fun getConstants(): MutableMap<String, Any> {
    return mutableMapOf(
      "MANEUVER_CHANGE" to MANEUVER_CHANGE,
      "DISTANCE_CHANGE" to DISTANCE_CHANGE,
      "SPEED_LIMIT_CHANGE" to SPEED_LIMIT_CHANGE,
      "DESTINATION_REACHED" to DESTINATION_REACHED,
      "NAVIGABLE_LOCATION_CHANGE" to NAVIGABLE_LOCATION_CHANGE,
      "ROUTE_DEVIATION" to ROUTE_DEVIATION,
      "LANE_INFORMATION_CHANGE" to LANE_INFORMATION_CHANGE
    )
  }

  // Keeps the screen on (or releases it) on the current Activity
  internal fun setScreenAlive(keepAlive: Boolean) {
    if (keepAlive) {
      // If there is no current Activity or window, the flag change is skipped silently.
      reactContext.currentActivity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    } else {
      reactContext.currentActivity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
  }

  // Decodes a map passed from JS into the given model, null on failure
  private inline fun <reified T : Any> ReadableMap.toDecoded(): T? {
    // Round-trips the value through JSON. The JS map becomes a HashMap, is serialized as a generic
    // Map, and is then parsed into T by MoshiParser. Any exception is logged and turned into null,
    // so callers must handle null.
    return try {
      val json = MoshiParser.toJsonString(toHashMap(), Map::class.java)
      if (json != null) MoshiParser.fromJsonString(json, T::class.java) else null
    } catch (e: Exception) {
      Log.w("DataExt", "Failed to decode the passed ReadableMap from JS!", e)
      null
    }
  }

  // Decodes an array passed from JS into a list of the given model, null on failure
  private inline fun <reified T : Any> ReadableArray.toDecodedList(): List<T>? {
    return try {
      val json = MoshiParser.toJsonString(toArrayList().toList(), List::class.java)
      if (json != null) {
        // The List<T> type is built at runtime from the reified class, because parsing against
        // List::class.java alone would carry no element type.
        val type = Types.newParameterizedType(List::class.java, T::class.java)
        MoshiParser.fromJsonString(json, type)
      } else {
        null
      }
    } catch (e: Exception) {
      Log.w("DataExt", "Failed to decode the passed ReadableArray from JS!", e)
      null
    }
  }

  // Resolves the native view registered for the given React tag
  private fun resolveView(viewTag: Int): View? {
    // Returns null when no UI manager exists for the tag or the tag maps to no view.
    return UIManagerHelper.getUIManagerForReactTag(reactContext, viewTag)?.resolveView(viewTag)
  }

  // Initializes the HERE Navigator
  @ReactMethod
  fun initialize(promise: Promise) {
    // Initializes the visual navigator
    try {
      navigator = VisualNavigator().apply {
        // Disable location extrapolation
        isExtrapolationEnabled = false
      }

      // Location indicator used while navigating
      locationIndicator = LocationIndicator()

      // Initializes the TTS engine
      tts = TextToSpeech(reactContext)

      // The !! throws if the shared SDK engine does not exist yet. That exception reaches the
      // catch and rejects the promise.
      val sdkNativeEngine = SDKNativeEngine.getSharedInstance()!!
      routePrefetcher = RoutePrefetcher(sdkNativeEngine)

      // Resolve the promise
      promise.resolve(null)
    } catch (e: Exception) {
      promise.reject("Failed to initialize the navigator", e)
    }
  }

  // Initialize the `LocationSimulator`
  internal fun startRouteSimulation(route: Route, speedFactor: Double) {
    // Stop the running `LocationSimulator`
    locationSimulator?.stop()

    // Use the top level `LocationSimulatorOptions` to initialize
    val locationSimulatorOptions = LocationSimulatorOptions()
    locationSimulatorOptions.speedFactor = speedFactor

    // The `LocationSimulator` will replicate location changes from the given `Route`
    val simulator = LocationSimulator(route, locationSimulatorOptions)
    // The simulator feeds its locations straight into the navigator, taking the place of
    // HERELocationManager, which startRenderingOnMapView skips in simulation.
    simulator.listener = navigator
    simulator.start()
    // Kept so that a later simulation start or stopNavigation can stop this run.
    locationSimulator = simulator
  }

  // Start the navigation on the given Map instance
  @ReactMethod
  fun startNavigation(
    routeId: Int,
    viewTag: Int,
    routeSimulationConfig: ReadableMap,
    promise: Promise
  ) {
    // If the config cannot be decoded, the !! throws here on the calling thread, before any UI
    // work is posted.
    val config = routeSimulationConfig.toDecoded<RouteSimulationConfig>()!!

    // Reset before the new route is set, so the first progress update emits a maneuver event.
    previousManeuverIndex = -1
    isSimulatingRoute = config.enabled

    // Everything after this touches views, so it runs on the UI queue thread. The promise is
    // resolved only when the view is a TurnByTurnMapView and every step succeeds.
    reactContext.runOnUiQueueThread(object : Runnable {
      override fun run() {
        // View lookup with user supplied component tag
        try {
          val view = resolveView(viewTag)
          if (view == null) {
            Log.d("UIExt", "findView: view with tag $viewTag not found")
            return
          }
          // Order: rendering and the location feed start first, then the listeners, then the
          // route, prefetching, the screen flag and the optional simulation.
          if (view is TurnByTurnMapView) {
            // Attach the navigator to the map view
            startRenderingOnMapView(view)
            // Setup the navigation listeners
            setupNavigationListeners()

            // Setup and start the navigator
            val route = TBTStore.findByID(routeId)
            navigator.route = route
            // Prefetching starts around the route's first geometry vertex. first() throws on an
            // empty vertex list, and the catch below then logs the exception.
            prefetchMapData(route.geometry.vertices.first())

            // Keep screen alive
            setScreenAlive(true)

            // If simulation enabled, start route simulation
            if (isSimulatingRoute) {
              startRouteSimulation(route, config.speedFactor)
            }

            promise.resolve(null)
          } else {
            Log.d("UIExt", "findView: view is not of type ${TurnByTurnMapView::class.java}")
          }
        } catch (err: Exception) {
          err.printStackTrace()
        }
      }
    })
  }

  // Set a custom Location Marker
  @ReactMethod
  fun setCustomLocationIndicator(marker3DModel: ReadableMap, promise: Promise) {
    val markerModel = marker3DModel.toDecoded<RVLMarker3DModel>()

    markerModel?.apply {
      // The value of type is used as an ordinal into MarkerType.values(), so an out-of-range value
      // throws. Only a decoded model sets the indicator and resolves the promise.
      locationIndicator.setMarker3dModel(
        MapMarker3DModel(geometryFile, textureFile),
        scaleFactor,
        LocationIndicator.MarkerType.values()[type]
      )

      promise.resolve(null)
    }
  }

  // Set the route progress color in VisualNavigator
  @ReactMethod
  fun setRouteProgressColor(
    routeProgressColor: ReadableMap,
    isDarkModeEnabled: Boolean
  ) {
    // Starts from the stock night or day palette, so each call resets every other navigator color
    // to that palette's value.
    val colors = if (isDarkModeEnabled) {
      VisualNavigatorColors.nightColors()
    } else {
      VisualNavigatorColors.dayColors()
    }
    val color = routeProgressColor.toDecoded<RVLRouteProgressColor>()
    // Each color string goes through Color.parseColor, for example "#FF0000". An unparsable string
    // throws IllegalArgumentException. If decoding fails, nothing is changed.
    color?.apply {
      // Set color for progress shown on the route
      val routeProgressColor = RouteProgressColors(
        com.here.sdk.core.Color.valueOf(Color.parseColor(this.ahead)),
        com.here.sdk.core.Color.valueOf(Color.parseColor(this.behind)),
        com.here.sdk.core.Color.valueOf(Color.parseColor(this.outlineAhead)),
        com.here.sdk.core.Color.valueOf(Color.parseColor(this.outlineBehind))
      )

      // The same progress colors are applied to car and truck sections only. Other section modes
      // keep the palette defaults.
      colors.setRouteProgressColors(
        SectionTransportMode.CAR,
        routeProgressColor
      )
      colors.setRouteProgressColors(
        SectionTransportMode.TRUCK,
        routeProgressColor
      )

      // Completes the color modification
      navigator.colors = colors
    }
  }

  // Update `ManeuverNotificationTimingOptions` timings
  private fun updateTimings(
    timings: ManeuverNotificationTimingOptions,
    timingValues: RVLManeuverNotificationTimingValue
  ) {
    // Only values sent from JS overwrite the options, and a null field keeps the current setting.
    // Example: with only actionTime = 5, actionNotificationTimeInSeconds becomes 5 and the other
    // seven settings stay as they were.
    timingValues.rangeDistance?.let {
      timings.rangeNotificationDistanceInMeters = it
    }
    timingValues.rangeTime?.let {
      timings.rangeNotificationTimeInSeconds = it
    }

    timingValues.reminderDistance?.let {
      timings.reminderNotificationDistanceInMeters = it
    }
    timingValues.reminderTime?.let {
      timings.reminderNotificationTimeInSeconds = it
    }

    timingValues.distanceDistance?.let {
      timings.distanceNotificationDistanceInMeters = it
    }
    timingValues.distanceTime?.let {
      timings.distanceNotificationTimeInSeconds = it
    }

    timingValues.actionDistance?.let {
      timings.actionNotificationDistanceInMeters = it
    }
    timingValues.actionTime?.let {
      timings.actionNotificationTimeInSeconds = it
    }
  }

  // Sets all the custom timings for a `TimingProfile`
  private fun setManeuverNotificationTimingValue(
    forProfile: Int,
    timingValues: RVLManeuverNotificationTimingValue
  ) {
    // forProfile is an ordinal into TimingProfile.values(), so an out-of-range value throws.
    val profile = TimingProfile.values()[forProfile]

    // Truck and car options for the same profile are read, receive identical edits, and are
    // written back in turn.
    val truckTimingOptions =
      navigator.getManeuverNotificationTimingOptions(
        TransportMode.TRUCK,
        profile
      )
    val carTimingOptions =
      navigator.getManeuverNotificationTimingOptions(
        TransportMode.CAR,
        profile
      )

    updateTimings(truckTimingOptions, timingValues)
    updateTimings(carTimingOptions, timingValues)

    navigator.setManeuverNotificationTimingOptions(
      TransportMode.TRUCK,
      profile,
      truckTimingOptions
    )
    navigator.setManeuverNotificationTimingOptions(
      TransportMode.CAR,
      profile,
      carTimingOptions
    )
  }

  // Customize Maneuver Timing
  @ReactMethod
  fun setManeuverNotificationTimingOptions(options: ReadableArray) {
    // If the list fails to decode, it is ignored as a whole. Entries apply in order, so a later
    // entry for the same profile overrides an earlier one field by field.
    val allTimingOptions =
      options
        .toDecodedList<RVLManeuverNotificationTimingOptions>()

    allTimingOptions?.forEach {
      setManeuverNotificationTimingValue(it.timingProfile, it.timingValues)
    }
  }

  // Set how direction information is used in action notifications
  @ReactMethod
  fun setManeuverNotificationDirectionInformationOption(option: Int) {
    // The value of option is used as an ordinal into DirectionInformationUsageOption.values(). The
    // unit system is changed only by setUnitSystem.
    val currentNotificationOptions = navigator.maneuverNotificationOptions

    // Sets the direction information preference for action notifications
    currentNotificationOptions.directionInformationUsageForActionNotificationOption =
      DirectionInformationUsageOption.values()[option]

    navigator.maneuverNotificationOptions = currentNotificationOptions
  }

  /** Rendering Utils [START] **/
  // Pre-requisite for navigation
  internal fun startRenderingOnMapView(view: TurnByTurnMapView) {
    // Configure UI set rendering
    navigator.startRendering(view.mapView)
    // A pan gesture on the map drops the navigator's camera behavior until setCameraBehavior sets
    // one again.
    view.onPanGestureBegin = {
      navigator.cameraBehavior = null
    }

    // Enable the location indicator and hand it to the navigator
    locationIndicator.enable(view.mapView)
    navigator.setCustomLocationIndicator(locationIndicator)

    // The flag is raised before view.stopTracking below and before locating for navigation starts.
    if (!isSimulatingRoute) {
      // Keep the location engine running while the navigator takes over
      HERELocationManager.skipEngineStop =
        true
    }

    // Runs in simulated and real mode alike.
    view.stopTracking()

    // In simulation, the LocationSimulator from startRouteSimulation is the navigator's location
    // source instead.
    if (!isSimulatingRoute) {
      // If not simulating, feed real location updates to the navigator
      HERELocationManager.startLocatingForNavigation(navigator)
    }
  }

  // Cleanup after stop navigation, or disposing of the MapView
  internal fun stopRenderingOnMapView(view: TurnByTurnMapView?) {
    // Resetting the rendering properties
    navigator.stopRendering()
    // Clearing the camera behavior and disabling the indicator undo what startRenderingOnMapView
    // set.
    navigator.cameraBehavior = null
    locationIndicator.disable()
    view?.startTracking()

    // Keep the location engine running only if a map view resumes tracking
    HERELocationManager.skipEngineStop = view != null
    HERELocationManager.stopLocatingForNavigation(navigator)

    // Reset afterward, so the flag only affects this one stop call.
    HERELocationManager.skipEngineStop = false
  }

  // Setup the HERE Navigator listeners
  internal fun setupNavigationListeners() {
    // Every listener slot points at this module. Calling this again simply registers the same
    // object once more.
    navigator.routeProgressListener = this
    navigator.speedLimitListener = this
    navigator.navigableLocationListener = this
    navigator.eventTextListener = this
    navigator.destinationReachedListener = this
    navigator.routeDeviationListener = this
    navigator.maneuverViewLaneAssistanceListener = this
  }

  // Method called from JS, to indicate the MapView mounting
  @ReactMethod
  fun startNavigatorTracking(viewTag: Int) {
    // Only restarts rendering and the location feed. The listeners and the route stay as they are.
    reactContext.runOnUiQueueThread(object : Runnable {
      override fun run() {
        try {
          val view = resolveView(viewTag)
          if (view == null) {
            Log.d("UIExt", "findView: view with tag $viewTag not found")
            return
          }
          if (view is TurnByTurnMapView) {
            startRenderingOnMapView(view)
          } else {
            Log.d("UIExt", "findView: view is not of type ${TurnByTurnMapView::class.java}")
          }
        } catch (err: Exception) {
          err.printStackTrace()
        }
      }
    })
  }

  // Method called from JS, to indicate the MapView dismiss
  @ReactMethod
  fun stopNavigatorTracking(viewTag: Int) {
    // A tag of -1 stops rendering at once on the calling thread with no view to resume tracking,
    // so skipEngineStop is false for that stop.
    if (viewTag == -1) {
      stopRenderingOnMapView(null)
      return
    }

    reactContext.runOnUiQueueThread(object : Runnable {
      override fun run() {
        try {
          val view = resolveView(viewTag)
          if (view == null) {
            Log.d("UIExt", "findView: view with tag $viewTag not found")
            return
          }
          if (view is TurnByTurnMapView) {
            stopRenderingOnMapView(view)
          } else {
            Log.d("UIExt", "findView: view is not of type ${TurnByTurnMapView::class.java}")
          }
        } catch (err: Exception) {
          err.printStackTrace()
        }
      }
    })
  }

  // Switch Target View
  @ReactMethod
  fun switchTargetView(viewTag: Int, promise: Promise) {
    // Runs the same setup as startNavigatorTracking and, in addition, resolves the promise on
    // success.
    reactContext.runOnUiQueueThread(object : Runnable {
      override fun run() {
        try {
          val view = resolveView(viewTag)
          if (view == null) {
            Log.d("UIExt", "findView: view with tag $viewTag not found")
            return
          }
          if (view is TurnByTurnMapView) {
            startRenderingOnMapView(view)
            promise.resolve(null)
          } else {
            Log.d("UIExt", "findView: view is not of type ${TurnByTurnMapView::class.java}")
          }
        } catch (err: Exception) {
          err.printStackTrace()
        }
      }
    })
  }

  // Set the route for the navigator
  @ReactMethod
  fun setRoute(routeId: Int, promise: Promise) {
    try {
      navigator.route = TBTStore.findByID(routeId)
      // Resetting the index makes the next progress update on the new route emit MANEUVER_CHANGE.
      previousManeuverIndex = -1
      promise.resolve(null)
    } catch (e: Exception) {
      // The caught exception is not passed on. JS receives only this NativeError.
      promise.reject(NativeError("Failed to set the route!"))
    }
  }

  // Prefetch map data around a location
  internal fun prefetchMapData(startCoordinates: GeoCoordinates) {
    routePrefetcher.prefetchAroundLocationWithRadius(startCoordinates, null)
    // Interval prefetching is tied to the navigator. stopNavigation ends it with
    // stopPrefetchAroundRoute.
    routePrefetcher.prefetchAroundRouteOnIntervals(navigator)
  }

  // Stop the navigation
  @ReactMethod
  fun stopNavigation(viewTag: Int, promise: Promise) {
    // Stop prefetch map data
    routePrefetcher.stopPrefetchAroundRoute()

    // The route is cleared before the UI work, so guidance ends even if the view lookup below
    // fails.
    navigator.route = null

    isSimulatingRoute = false

    reactContext.runOnUiQueueThread(object : Runnable {
      override fun run() {
        try {
          val view = resolveView(viewTag)
          // A missing view, or a view of another type, is passed as null. That stops rendering
          // without resuming map tracking.
          stopRenderingOnMapView(view as? TurnByTurnMapView)
          // Release screen on mode
          setScreenAlive(false)

          // Stop `LocationSimulator`
          locationSimulator?.stop()

          promise.resolve(null)
        } catch (err: Exception) {
          // The catch repeats the cleanup with no view and still resolves the promise, so JS
          // always gets a result from this call.
          Log.w("UIExt", "findView: failed to resolve view!")

          stopRenderingOnMapView(null)
          // Release screen on mode
          setScreenAlive(false)

          // Stop `LocationSimulator`
          locationSimulator?.stop()

          promise.resolve(null)
        }
      }
    })
  }
  /** Rendering Utils [END] **/

  /*------------------
      Navigation Utils [START]
  ------------------*/
  // Set appropriate unit system
  @ReactMethod
  fun setUnitSystem(unit: Int) {
    // The value of unit is an ordinal into UnitSystem.values(). The options are built fresh, so
    // any direction-information option set earlier goes back to its default.
    val units = UnitSystem.values()[unit]

    val currentNotificationOptions = ManeuverNotificationOptions()
    currentNotificationOptions.unitSystem = units

    // Sets the maneuver notification preference's
    navigator.maneuverNotificationOptions = currentNotificationOptions
  }

  // Toggle voice navigation support
  @ReactMethod
  fun toggleVoiceNavigation(isEnabled: Boolean) {
    tts.isVoiceEnabled = isEnabled
  }

  // Set the Voice Volume on `TTSEngine`
  @ReactMethod
  fun setVoiceVolumeLevel(level: Double) {
    // The volume level is narrowed to Float for the speech engine.
    tts.voiceVolume = level.toFloat()
  }

  // CameraBehavior Update
  @ReactMethod
  fun setCameraBehavior(type: Int, behavior: ReadableMap?) {
    // Type 0 or any unknown code clears the camera behavior. Types 1 and 2 decode the map into a
    // fixed or a dynamic behavior. A null map or a failed decode also clears it; for example, type
    // 2 with an undecodable map leaves no camera behavior.
    val cameraBehavior: CameraBehavior? = when (type) {
      0 -> {
        // Case for disabling CameraBehavior
        null
      }
      1 -> {
        // `FixedCameraBehavior` case
        val fixedBehavior = behavior?.toDecoded<RVLFixedCameraBehavior>()
        fixedBehavior?.toCameraBehavior()
      }
      2 -> {
        // `DynamicCameraBehavior` case
        val dynamicBehavior =
          behavior?.toDecoded<RVLDynamicCameraBehavior>()
        dynamicBehavior?.toCameraBehavior()
      }
      else -> {
        null
      }
    }

    // Set CameraBehavior calculated above
    navigator.cameraBehavior = cameraBehavior
  }

  // Function to perform TTS
  @ReactMethod
  fun speak(text: String) {
    tts.speak(text)
  }

  /*------------------
      Navigation Utils [END]
  ------------------*/

  /*---------------------------
  Navigator Event Listeners [START]
  ---------------------------*/
  // Convert `Maneuver` to `NavigationManeuver`
  private fun maneuverToNavigationManeuver(
    index: Int,
    maneuver: Maneuver,
    spanInfo: ManeuverSpanInfo? = null
  ): NavigationManeuver {
    // Road names and numbers take the defaultValue of each localized text. The road type is passed
    // as its numeric value, or null if absent.
    val roadInfo = ManeuverRoadInfo(
      maneuver.roadTexts.names.defaultValue,
      maneuver.roadTexts.numbersWithDirection.defaultValue,
      maneuver.roadType?.value
    )
    val nextRoadInfo = ManeuverRoadInfo(
      maneuver.nextRoadTexts.names.defaultValue,
      maneuver.nextRoadTexts.numbersWithDirection.defaultValue,
      maneuver.nextRoadType?.value
    )

    // index is the caller's maneuver index, not a value read from the maneuver. The action and the
    // exit-sign text are passed as the action's numeric value and the text's defaultValue.
    return NavigationManeuver(
      index,
      maneuver.sectionIndex,
      maneuver.action.value,
      maneuver.exitSignTexts.defaultValue,
      roadInfo,
      nextRoadInfo,
      spanInfo
    )
  }

  // Get the Span for the specific Maneuver
  private fun getSpanForManeuver(
    route: Route?,
    maneuver: Maneuver
  ): Span? {
    if (route == null) return null

    // The maneuver's section is picked by sectionIndex, which must be a valid index into
    // route.sections.
    val section = route.sections[maneuver.sectionIndex]
    val spans = section.spans

    // An ARRIVE maneuver always uses the last span of its section.
    if (maneuver.action == ManeuverAction.ARRIVE) {
      return spans[spans.size - 1]
    }

    val maneuverOffset = maneuver.offset

    // Returns the first span whose polyline offset is at or past the maneuver's offset. Example:
    // spans at 0, 12 and 30 with a maneuver offset of 15 give the span at 30. An offset of 31
    // matches none and returns null.
    for (span in spans) {
      if (span.sectionPolylineOffset >= maneuverOffset) {
        return span
      }
    }
    return null
  }

  // Get the upcoming maneuver event, related data from the `RouteProgress`
  override fun onRouteProgressUpdated(routeProgress: RouteProgress) {
    // Process events
    val sectionProgress = routeProgress.sectionProgress.last()
    // Distances come from the last section progress entry. Maneuvers come from the first two
    // maneuver progress entries: [0] is the upcoming maneuver and [1], if present, the one after
    // it.
    val maneuverProgresses = routeProgress.maneuverProgress
    // getOrNull avoids a throw when no maneuvers remain. The whole update is then skipped.
    val maneuverProgress = maneuverProgresses.getOrNull(0)

    if (maneuverProgress == null) {
      Log.d(TAG, "No next maneuver available.")
      return
    }

    val maneuverIndex = maneuverProgress.maneuverIndex
    // If the maneuver cannot be loaded, the whole update is dropped, including the distance event.
    val maneuver =
      navigator.getManeuver(maneuverIndex) ?: return

    val nextManeuverIndex = if (maneuverProgresses.size > 1) {
      maneuverProgresses[1].maneuverIndex
    } else {
      null
    }
    val nextManeuver = nextManeuverIndex?.let { navigator.getManeuver(it) }
    // The second distance is reported only when the second maneuver could be loaded.
    val nextDistance = if (nextManeuver != null) { maneuverProgresses[1].remainingDistanceInMeters } else null

    // Example: 120 m to the next maneuver, 480 m to the one after, and 5200 m and 410 s left in
    // the section give NavigationDistance(120, 480, 5200, 410).
    val distance = NavigationDistance(
      maneuverProgress.remainingDistanceInMeters,
      nextDistance,
      sectionProgress.remainingDistanceInMeters,
      sectionProgress.remainingDuration.seconds
    )

    // Dispatch HERE SDK event
    reactContext.emit(DISTANCE_CHANGE, distance)

    // DISTANCE_CHANGE goes out on every update that reaches this point. MANEUVER_CHANGE goes out
    // only when the upcoming maneuver index differs from the last one seen.
    if (previousManeuverIndex != maneuverIndex) {
      val span = getSpanForManeuver(navigator.route, maneuver)
      val spanInfo = span?.let { it ->
        val roadNumbers = it.roadNumbers
        val roadNumberItems = roadNumbers.items
        // Starts with the first road number and switches to any entry whose locale is Locale.US.
        // With several US entries the last one wins; with none, the first one stays.
        var number: LocalizedRoadNumber? = roadNumberItems.firstOrNull()

        val preferredLocale = Locale.US
        for (item in roadNumbers.items.iterator()) {
          if (item.localizedNumber.locale == preferredLocale) {
            number = item
          }
        }

        // A span with no road numbers yields no span info.
        number?.let {
          ManeuverSpanInfo(
            it.routeType.value,
            it.direction?.value,
            span.getShieldText(it),
            span.countryCode
          )
        }
      }

      val maneuverInfo =
        maneuverToNavigationManeuver(maneuverIndex, maneuver, spanInfo)
      val nextManeuverInfo =
        nextManeuver?.let { maneuverToNavigationManeuver(maneuverProgresses[1].maneuverIndex, it, null) }

      val navigationManeuverState = NavigationManeuverState(
        maneuverInfo,
        nextManeuverInfo
      )

      // Dispatch HERE SDK event
      reactContext.emit(MANEUVER_CHANGE, navigationManeuverState)
    }

    // Updated on every update that reaches this point, including updates that emitted no maneuver
    // event.
    previousManeuverIndex = maneuverIndex
  }

  // Get location updates from `NavigableLocationListener`
  override fun onNavigableLocationUpdated(navigableLocation: NavigableLocation) {
    // Current Location
    val geoCoord = navigableLocation.originalLocation.coordinates
    // Uses the original location rather than a map-matched one. Speed is in meters per second.
    val location = geoCoord.toRVLLocation()

    // Current speed
    val currentSpeed = navigableLocation.originalLocation.speedInMetersPerSecond

    // Dispatch HERE SDK event
    reactContext.emit(
      NAVIGABLE_LOCATION_CHANGE,
      RVLNavigableLocation(location, currentSpeed)
    )
  }

  // Get current speed limit on the road from `SpeedLimitListener`
  override fun onSpeedLimitUpdated(speedLimit: SpeedLimit) {
    // Dispatch HERE SDK event
    reactContext.emitPrimitive(
      SPEED_LIMIT_CHANGE, speedLimit.effectiveSpeedLimitInMetersPerSecond()
    )
  }

  // Get TTS event from `EventTextListener`
  override fun onEventTextUpdated(eventText: EventText) {
    // Spoken text from the navigator goes through the same tts instance that JS speak calls use.
    speak(eventText.text)
  }

  // Triggers on destination from `DestinationReachedListener`
  override fun onDestinationReached() {
    // Dispatch HERE SDK event
    reactContext.emit(DESTINATION_REACHED)
  }

  // Get RouteDeviation updates from `RouteDeviationListener`
  override fun onRouteDeviation(routeDeviation: RouteDeviation) {
    // Without a route there is no fallback departure place, so the event is dropped.
    val route = navigator.route ?: return

    // The current position and bearing prefer the map-matched location and fall back to the
    // original one.
    val mapMatchedLocation = routeDeviation.currentLocation.mapMatchedLocation
    val deviatedGeo =
      mapMatchedLocation?.coordinates ?: routeDeviation.currentLocation.originalLocation.coordinates
    val deviatedBearing =
      mapMatchedLocation?.bearingInDegrees ?: routeDeviation.currentLocation.originalLocation.bearingInDegrees

    val lastLocation = routeDeviation.lastLocationOnRoute
    val lastKnownGeo =
      if (lastLocation != null) {
        val mapMatchedGeo = lastLocation.mapMatchedLocation
        mapMatchedGeo?.coordinates
          ?: lastLocation.originalLocation.coordinates
      } else {
        // Fall back to the departure place of the route
        val departurePlace = route.sections.firstOrNull()?.departurePlace
        // In this fallback the original coordinates come first and the map-matched ones second,
        // the reverse of the order above.
        departurePlace?.originalCoordinates
          ?: departurePlace?.mapMatchedCoordinates
      }

    // Reached only when the navigator has no last on-route location and the route has no first
    // section or that section's departure place has no coordinates.
    if (lastKnownGeo == null) {
      Log.w(
        TAG,
        "The last location is null, skipping the route deviation event!"
      )
      return
    }

    val deviation = RVLRouteDeviation(
      deviatedGeo.toRVLLocation(),
      deviatedBearing,
      lastKnownGeo.toRVLLocation(),
      routeDeviation.lastTraveledSectionIndex,
      routeDeviation.traveledDistanceOnLastSectionInMeters
    )

    // Dispatch HERE SDK event
    reactContext.emit(ROUTE_DEVIATION, deviation)
  }

  // Converts [LaneDirectionCategory] to string
  private fun convertDirectionCategoryToString(category: LaneDirectionCategory): String {
    // Nine flags become a 9-character string in a fixed order: straight, three left grades, left
    // U-turn, three right grades, right U-turn. Example: straight plus slightlyRight gives
    // "100001000".
    return listOf(
      category.straight,
      category.slightlyLeft,
      category.quiteLeft,
      category.hardLeft,
      category.uTurnLeft,
      category.slightlyRight,
      category.quiteRight,
      category.hardRight,
      category.uTurnRight
    ).joinToString(separator = "") { if (it) "1" else "0" }
  }

  // Get lane assistance information from the `ManeuverViewLaneAssistanceListener`
  override fun onLaneAssistanceUpdated(laneAssistance: ManeuverViewLaneAssistance) {
    // One RVLLane is built per lane of the next maneuver, in list order, with the recommendation
    // state passed as its numeric value. An empty list emits an empty list.
    val currentLocationLanes = laneAssistance.lanesForNextManeuver.map {
      RVLLane(
        it.recommendationState.value,
        convertDirectionCategoryToString(it.directionCategory)
      )
    }

    // Send the lanes information to the React Native
    reactContext.emitList(
      LANE_INFORMATION_CHANGE,
      currentLocationLanes
    )
  }
  /*---------------------------
    Navigator Event Listeners [END]
  ---------------------------*/

  override fun getName(): String {
    // JS reaches this module under this name.
    return "Navigator"
  }
}
