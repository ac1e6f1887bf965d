/*
 * Robolectric tests that drive AndroidAutoModule as JS would and check what the car library's
 * testing services receive. They also check the reverse path, where clicks, navigation and surface
 * callbacks come back to JS as events or callback results. CarTestApp gives the process a
 * ReactNativeHost with only AndroidAutoPackage. RecordingContext plays the JS side: it records
 * each emitted event and answers native module lookups with the module under test. Most tests run
 * connect to hand the module the car and the root screen, then call module methods and idle the
 * main looper before asserting.
 */
package com.cybevex

import android.app.Application
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Looper
import android.view.Surface
import androidx.car.app.AppManager
import androidx.car.app.HandshakeInfo
import androidx.car.app.HostDispatcher
import androidx.car.app.OnDoneCallback
import androidx.car.app.ScreenManager
import androidx.car.app.SurfaceCallback
import androidx.car.app.SurfaceContainer
import androidx.car.app.model.Alert
import androidx.car.app.versioning.CarAppApiLevels
import androidx.car.app.model.CarIconSpan
import androidx.car.app.model.DistanceSpan
import androidx.car.app.model.GridItem
import androidx.car.app.model.GridTemplate
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.PaneTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.SearchTemplate
import androidx.car.app.navigation.model.MessageInfo
import androidx.car.app.navigation.model.NavigationTemplate
import androidx.car.app.navigation.model.RoutingInfo
import com.cybevex.ext.toBitmap
import androidx.car.app.testing.SessionController
import androidx.car.app.testing.TestAppManager
import androidx.car.app.testing.TestCarContext
import androidx.car.app.testing.navigation.TestNavigationManager
import androidx.car.app.navigation.NavigationManager
import androidx.lifecycle.Lifecycle
import com.facebook.react.ReactApplication
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.uimanager.ReactRoot
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import java.io.File
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

class CarTestApp : Application(), ReactApplication {
  override val reactNativeHost: ReactNativeHost = object : ReactNativeHost(this) {
    override fun getUseDeveloperSupport() = false
    override fun getPackages(): List<ReactPackage> = listOf(AndroidAutoPackage())
  }
}

/** A React context whose JS side records the device events, and whose native module is [module]. */
class RecordingContext(app: Application) : ReactApplicationContext(app) {
  /**
   * Each entry pairs an event name with its payload converted to a HashMap, or with null when no
   * map was sent; numbers come back as doubles.
   */
  val events = mutableListOf<Pair<String, Map<String, Any?>?>>()
  /**
   * Set right after AndroidAutoModule is built, because the module's constructor needs this
   * context first.
   */
  var module: NativeModule? = null

  /**
   * Every JS module request gets a fresh dynamic proxy. Only calls named emit are recorded, taking
   * argument 0 as the name and argument 1 as the payload map, and every call returns null.
   */
  @Suppress("UNCHECKED_CAST")
  override fun <T : JavaScriptModule> getJSModule(c: Class<T>): T = Proxy.newProxyInstance(c.classLoader, arrayOf(c)) { _, m, a ->
    if (m.name == "emit") events += a[0] as String to (a[1] as ReadableMap?)?.toHashMap()
    null
  } as T

  /**
   * Whatever class is asked for, the answer is module, so a native module lookup made by the code
   * under test finds the AndroidAutoModule.
   */
  @Suppress("UNCHECKED_CAST")
  override fun <T : NativeModule> getNativeModule(c: Class<T>): T? = module as T?
}

@RunWith(RobolectricTestRunner::class)
@Config(application = CarTestApp::class)
class AndroidAutoTest {
  private val app = RuntimeEnvironment.getApplication() as CarTestApp
  private val react = RecordingContext(app)
  private val module = AndroidAutoModule(react).also { react.module = it }
  /**
   * JUnit builds these fields anew for each test, so the car context, screens and recorded lists
   * start empty every time.
   */
  private val car = TestCarContext.createCarContext(app).apply { updateHandshakeInfo(HandshakeInfo("host", CarAppApiLevels.getLatest())) }
  /**
   * Screens are told apart by marker, the name JS passes to setTemplate, pushScreen and
   * popToScreen.
   */
  private val root = CarScreen(car).apply { marker = "root" }
  /**
   * Getters fetch the service on every read, so pushes, pops and the AppManager override in
   * noticesReachTheAppManager are all seen; TestNavigationManager records starts, ends and trips
   * sent.
   */
  private val screens get() = car.getCarService(ScreenManager::class.java)
  private val navigation get() = car.getCarService(NavigationManager::class.java) as TestNavigationManager
  private val results = mutableListOf<Map<String, Any?>>()
  private val callback = Callback { results += (it[0] as WritableMap).toHashMap() }
  private val done = object : OnDoneCallback {}
  /**
   * Lazy, so only tests that use it write an 8x8 PNG into the cache dir; the value is image props
   * pointing at that file by URI.
   */
  private val icon by lazy {
    val png = File(app.cacheDir, "icon.png")
    png.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    mapOf("image" to mapOf("uri" to Uri.fromFile(png).toString()))
  }

  private val manager get() = app.reactNativeHost.reactInstanceManager
  /**
   * getDeclaredField throws NoSuchFieldException if the React Native on the classpath has no field
   * by that name.
   */
  private fun managerField(name: String) = ReactInstanceManager::class.java.getDeclaredField(name).apply { isAccessible = true }
  private fun idle() = shadowOf(Looper.getMainLooper()).idle()
  /**
   * Builds a native ReadableMap from nested Kotlin maps and lists the way JS data arrives; an Int
   * such as 7 is read back as 7.0.
   */
  private fun map(vararg p: Pair<String, Any?>) = Arguments.makeNativeMap(mapOf(*p))
  private fun text(s: String) = mapOf("text" to s)
  /**
   * The module gets the car context and root screen before the root is pushed, and only then is
   * the looper idled.
   */
  private fun connect() {
    module.setCarContext(car, root, null)
    screens.push(root)
    idle()
  }
  private fun listTemplate(vararg items: Map<String, Any?>) = map(
    "type" to "list-template", "title" to "Places", "isLoading" to false,
    "children" to listOf(mapOf("type" to "item-list", "children" to items.toList()))
  )
  private fun row(title: String, onPress: Int) = mapOf("type" to "row", "title" to text(title), "onPress" to onPress)
  private fun estimate() = mapOf(
    "remainingDistance" to mapOf("displayDistance" to 1.5, "displayUnit" to 2),
    "destinationTime" to mapOf("id" to "UTC", "timeSinceEpochMillis" to 0), "remainingTimeSeconds" to 60
  )
  /**
   * One destination and one step, both with the same estimate; the step's lane and its instruction
   * icon both use icon, so the built step gets a lanes image and an image span in its cue.
   */
  private fun trip() = map(
    "isLoading" to false, "currentRoad" to "Main St",
    "destinations" to listOf(mapOf("destination" to mapOf("name" to "Home", "address" to "1 Road"), "estimate" to estimate())),
    "steps" to listOf(mapOf("estimate" to estimate(), "step" to mapOf(
      "cue" to "Exit", "maneuver" to mapOf("type" to 1),
      "lanes" to listOf(mapOf("isRecommended" to true, "directions" to listOf(mapOf("shape" to 1, "image" to icon)))),
      "instructionIcons" to listOf(mapOf("iconImage" to icon, "iconText" to "A1"))
    )))
  )

  @Test
  fun sessionStartsWithRootScreenAndReportsToJs() {
    // Setting the current React context by reflection makes the session find JS running, so it
    // reports connected at once.
    managerField("mCurrentReactContext").set(manager, react)
    val session = AndroidAutoService().onCreateSession()
    val controller = SessionController(session, car, Intent(Intent.ACTION_VIEW, Uri.parse("geo:1,2")))
    controller.moveToState(Lifecycle.State.CREATED)
    assertEquals("root", screens.top.marker)
    val (name, config) = react.events.single()
    assertEquals("android_auto:connected", name)
    assertEquals("geo:1,2", (config!!["intent"] as Map<*, *>)["data"])
    assertEquals(6.0, (config["limits"] as Map<*, *>)["listLimit"])
    assertTrue((config["displayInfo"] as Map<*, *>)["width"] as Double > 0)
    session.onNewIntent(Intent("x", Uri.parse("geo:3,4")))
    car.onBackPressedDispatcher.onBackPressed()
    // Resources are updated before the session callback, so the configuration the session reads is
    // already in night mode.
    val dark = Configuration(car.resources.configuration).apply { uiMode = Configuration.UI_MODE_TYPE_CAR or Configuration.UI_MODE_NIGHT_YES }
    car.resources.updateConfiguration(dark, car.resources.displayMetrics)
    session.onCarConfigurationChanged(dark)
    controller.moveToState(Lifecycle.State.DESTROYED)
    assertEquals(
      listOf("android_auto:new_intent", "android_auto:back_button", "onConfigurationChanged", "android_auto:disconnected"),
      react.events.drop(1).map { it.first }
    )
    assertEquals("geo:3,4", react.events[1].second!!["data"])
    assertEquals(mapOf("darkMode" to true), react.events[3].second)
  }

  @Test
  fun screensShowTemplatesAndPassPressesToJs() {
    connect()
    // The callback given with the template receives the onPress id of the row that was pressed, so
    // onPress 7 comes back as id 7.0.
    module.setTemplate("root", listTemplate(row("Home", 7)), callback)
    idle()
    val row = (screens.top.onGetTemplate() as ListTemplate).singleList!!.items.single() as Row
    assertEquals("Home", row.title.toString())
    row.onClickDelegate!!.sendClick(done)
    idle()
    assertEquals(7.0, results.single()["id"])

    module.pushScreen("search", map("type" to "search-template", "onSearchTextChange" to 3, "onSearchSubmit" to 4), callback)
    module.pushScreen("grid", map("type" to "grid-template", "children" to listOf(mapOf("type" to "item-list",
      "children" to listOf(mapOf("type" to "grid-item", "title" to text("Fuel"), "image" to icon))))), callback)
    idle()
    assertEquals("Fuel", ((screens.top.onGetTemplate() as GridTemplate).singleList!!.items.single() as GridItem).title.toString())
    module.popScreen()
    idle()
    assertEquals("search", screens.top.marker)
    // Hands the search screen the callback that its next event goes to; a text change carries the
    // onSearchTextChange id and the query.
    module.setEventCallback("search", callback)
    (screens.top.onGetTemplate() as SearchTemplate).searchCallbackDelegate.sendSearchTextChanged("cafe", done)
    idle()
    assertEquals(mapOf("id" to 3.0, "query" to "cafe"), results.last())
    module.popToScreen("root", JavaOnlyArray.of("search"))
    idle()
    assertEquals("root", screens.top.marker)
  }

  @Test
  fun navigationReachesTheNavigationManager() {
    connect()
    var resolved = false
    // Every method call on the promise overwrites resolved, so it ends true only when the last
    // call was resolve.
    module.startNavigation(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Promise::class.java)) { _, m, _ ->
      resolved = m.name == "resolve"
      null
    } as Promise)
    // Start, update and stop are all called before any idle, and the manager still sees exactly
    // one start, one end and one trip.
    module.updateTrip(trip())
    module.stopNavigation()
    idle()
    assertTrue(resolved)
    assertEquals(1, navigation.navigationStartedCount)
    assertEquals(1, navigation.navigationEndedCount)
    val trip = navigation.tripsSent.single()
    assertEquals("Home", trip.destinations.single().name.toString())
    val step = trip.steps.single()
    assertNotNull(step.lanesImage)
    // The cue ends with the text but holds an icon span, so the instruction icon goes into the cue
    // along with the text.
    assertTrue(step.cue!!.toString().endsWith("Exit"))
    assertTrue(step.cue!!.spans.any { it.carSpan is CarIconSpan })
    // Host calls on the navigation manager callback are emitted as events in the order they
    // arrive.
    navigation.navigationManagerCallback!!.onStopNavigation()
    navigation.navigationManagerCallback!!.onAutoDriveEnabled()
    assertEquals(listOf("android_auto:stop_navigation", "android_auto:auto_drive_enabled"), react.events.drop(1).map { it.first })
  }

  @Test
  fun noticesReachTheAppManager() {
    val alerts = mutableListOf<Any>()
    // The override records each alert, dismissed id and toast text in call order, and the list is
    // read without idling.
    car.overrideCarService(AppManager::class.java, object : AppManager(car, HostDispatcher(), car.lifecycleOwner.lifecycle) {
      override fun showAlert(alert: Alert) { alerts += alert }
      override fun dismissAlert(alertId: Int) { alerts += alertId }
      override fun showToast(text: CharSequence, duration: Int) { alerts += text }
    })
    connect()
    // Props that do not decode (no title) show no alert.
    module.showAlert(map("id" to 2, "duration" to 5000, "actions" to listOf<Any>()))
    // A click on an action reports that action's onPress as callbackId with isDismiss false, and a
    // dismissal reports alertCallback with isDismiss true; both go out as the event alert-event-1,
    // named after the alert id.
    module.showAlert(map("id" to 1, "title" to text("Speed"), "duration" to 5000, "alertCallback" to 4,
      "actions" to listOf(mapOf("title" to "OK", "onPress" to 9))))
    module.dismissAlert(1)
    module.showToast("Saved", 1)
    val alert = alerts[0] as Alert
    assertEquals(listOf(1, "Saved"), alerts.drop(1))
    assertEquals("Speed", alert.title.toString())
    alert.actions.single().onClickDelegate!!.sendClick(done)
    alert.callbackDelegate!!.sendDismiss(done)
    idle()
    assertEquals(listOf(
      "alert-event-1" to mapOf("callbackId" to 9.0, "isDismiss" to false),
      "alert-event-1" to mapOf("callbackId" to 4.0, "isDismiss" to true)
    ), react.events.drop(1))
  }

  @Test
  fun navigationTemplateSurfaceEventsReachJs() {
    connect()
    module.setTemplate("root", map("type" to "navigation-template", "id" to "CarMap",
      "actionStrip" to mapOf("actions" to listOf(mapOf("title" to "Stop", "onPress" to 2))),
      "navigationInfo" to mapOf("type" to "message-info", "title" to "Routing")), callback)
    idle()
    val template = root.onGetTemplate() as NavigationTemplate
    assertEquals("Routing", (template.navigationInfo as MessageInfo).title.toString())
    val surface: SurfaceCallback = (car.getCarService(AppManager::class.java) as TestAppManager).surfaceCallback!!
    // Marks the manager as having started creating its initial context before the surface arrives.
    managerField("mHasStartedCreatingInitialContext").set(manager, true)
    // The width is 800, the height 480 and the dpi 320; the event's scale is 2.0, which is 320 /
    // 160.
    val container = SurfaceContainer(Surface(SurfaceTexture(false)), 800, 480, 320)
    surface.onSurfaceAvailable(container)
    idle()
    // The surface attaches one React root whose module name is the template id, CarMap.
    assertEquals("CarMap", (managerField("mAttachedReactRoots").get(manager) as Set<*>).map { (it as ReactRoot).jsModuleName }.single())
    // A surface destroyed and given again (a screen switch) leaves one virtual display, not two.
    val displays = app.getSystemService(DisplayManager::class.java)
    val count = displays.displays.size
    surface.onSurfaceDestroyed(container)
    surface.onSurfaceAvailable(SurfaceContainer(Surface(SurfaceTexture(false)), 800, 480, 320))
    idle()
    assertEquals(count, displays.displays.size)
    // Each gesture emits one event with its arguments as doubles, while onSurfaceDestroyed emits
    // none, so the list below holds two onSurfaceAvailable entries followed by the gestures.
    surface.onVisibleAreaChanged(Rect(1, 2, 3, 4))
    surface.onStableAreaChanged(Rect(5, 6, 7, 8))
    surface.onScroll(1f, 2f)
    surface.onScale(3f, 4f, 1.5f)
    surface.onFling(5f, 6f)
    assertEquals(listOf(
      "onSurfaceAvailable" to mapOf("width" to 800.0, "height" to 480.0, "scale" to 2.0),
      "onSurfaceAvailable" to mapOf("width" to 800.0, "height" to 480.0, "scale" to 2.0),
      "onVisibleAreaChanged" to mapOf("left" to 1.0, "top" to 2.0, "right" to 3.0, "bottom" to 4.0),
      "onStableAreaChanged" to mapOf("left" to 5.0, "top" to 6.0, "right" to 7.0, "bottom" to 8.0),
      "onScroll" to mapOf("distanceX" to 1.0, "distanceY" to 2.0),
      "onScale" to mapOf("focusX" to 3.0, "focusY" to 4.0, "scaleFactor" to 1.5),
      "onFling" to mapOf("velocityX" to 5.0, "velocityY" to 6.0)
    ), react.events.drop(1))
  }

  @Test
  fun aJsCallbackFiresOncePressesWaitForTheNextOne() {
    connect()
    // All three presses arrive before JS re-arms. The callback fires for the first only, and each
    // later setEventCallback releases the next queued press: 1, then 2, then 3.
    module.setTemplate("root", listTemplate(row("A", 1), row("B", 2), row("C", 3)), callback)
    idle()
    val rows = (root.onGetTemplate() as ListTemplate).singleList!!.items.map { it as Row }
    rows.forEach { it.onClickDelegate!!.sendClick(done) }
    idle()
    assertEquals(listOf(1.0), results.map { it["id"] })
    module.setEventCallback("root", callback)
    idle()
    assertEquals(listOf(1.0, 2.0), results.map { it["id"] })
    module.setEventCallback("root", callback)
    idle()
    assertEquals(listOf(1.0, 2.0, 3.0), results.map { it["id"] })
  }

  @Test
  fun childrenDecodeByTheirType() {
    connect()
    // The span's limits decode into CarSpanLimitsProps, so the row title gets a DistanceSpan over
    // characters 0 to 4.
    val span = mapOf("type" to "distance-span", "distance" to mapOf("displayDistance" to 5, "displayUnit" to 2), "limits" to mapOf("start" to 0, "end" to 4))
    module.setTemplate("root", map("type" to "list-template", "title" to "Near", "isLoading" to false, "children" to listOf(
      mapOf("type" to "sectioned-item-list", "header" to "Fuel", "children" to listOf(mapOf("type" to "item-list",
        "children" to listOf(mapOf("type" to "row", "title" to mapOf("text" to "5 km away", "spans" to listOf(span)))))))
    )), callback)
    // The routing info's step cue and distance become currentStep and currentDistance, here "Turn
    // left" and 200.
    module.pushScreen("nav", map("type" to "navigation-template", "id" to "CarMap", "actionStrip" to mapOf("actions" to listOf(mapOf("actionType" to 65540))),
      "navigationInfo" to mapOf("type" to "routing-info", "isLoading" to false, "step" to mapOf("cue" to "Turn left"),
        "distance" to mapOf("displayDistance" to 200, "displayUnit" to 1))), callback)
    idle()
    val section = (root.onGetTemplate() as ListTemplate).sectionedLists.single()
    assertEquals("Fuel", section.header.toString())
    val title = (section.itemList.items.single() as Row).title!!
    assertEquals(listOf(0 to 4), title.spans.map { it.start to it.end })
    assertEquals(5.0, (title.spans.single().carSpan as DistanceSpan).distance!!.displayDistance, 0.0)
    val info = (screens.top.onGetTemplate() as NavigationTemplate).navigationInfo as RoutingInfo
    assertEquals("Turn left", info.currentStep!!.cue.toString())
    assertEquals(200.0, info.currentDistance!!.displayDistance, 0.0)
  }

  @Test
  fun reloadResetsTheRootButKeepsTheCarAndHandsItToJsAgain() {
    managerField("mCurrentReactContext").set(manager, react)
    SessionController(AndroidAutoService().onCreateSession(), car, Intent()).moveToState(Lifecycle.State.CREATED)
    val root = screens.top
    module.init()
    module.setTemplate("root", listTemplate(row("A", 1)), callback)
    module.pushScreen("detail", listTemplate(row("B", 2)), callback)
    // By this point vehicle-js-init and vehicle-hot-reload have been broadcast in that order.
    // Reload leaves root on top, showing a loading pane until JS sets a template again.
    module.reload()
    idle()
    assertEquals(listOf("vehicle-js-init", "vehicle-hot-reload"), shadowOf(app).broadcastIntents.map { it.action })
    assertEquals("root", screens.top.marker)
    assertTrue((root.onGetTemplate() as PaneTemplate).pane.isLoading)
    module.setTemplate("root", listTemplate(row("Reloaded", 3)), callback)
    idle()
    assertEquals("Reloaded", ((root.onGetTemplate() as ListTemplate).singleList!!.items.single() as Row).title.toString())
    // JS has been sent connected three times by now, and the car context that is kept still shows
    // toasts.
    assertEquals(3, react.events.count { it.first == "android_auto:connected" })
    module.showToast("Still here", 0)
    assertEquals(listOf("Still here"), (car.getCarService(AppManager::class.java) as TestAppManager).toastsShown.map { it.toString() })
  }

  @Test
  fun imagesAreKeptUntilNavigationStopsOrTheCarLeaves() {
    connect()
    val lanes = { navigation.tripsSent.last().steps.single().lanesImage!!.icon!!.bitmap }
    module.updateTrip(trip())
    module.updateTrip(trip())
    idle()
    // A second trip sent before stopping reuses the same lanes bitmap object.
    assertSame(navigation.tripsSent[0].steps[0].lanesImage!!.icon!!.bitmap, lanes())
    val props = CarIconProps(ImageProps(icon.getValue("image").getValue("uri")), null, null)
    val iconBitmap = props.toBitmap(car)
    module.stopNavigation()
    module.updateTrip(trip())
    idle()
    // After stopNavigation the lanes bitmap is made anew, while toBitmap still returns the cached
    // icon; only dispose clears that cache.
    assertNotSame(navigation.tripsSent[1].steps[0].lanesImage!!.icon!!.bitmap, lanes())
    assertSame(iconBitmap, props.toBitmap(car))
    module.dispose()
    assertNotSame(iconBitmap, props.toBitmap(car))
  }
}
