/*
 * Runs NavigatorModule end to end under Robolectric, with React Native's bridge faked by
 * reflection proxies. setUp hands a ReactApplicationContext a proxy CatalystInstance, which does
 * three things: it posts UI-queue runnables onto the paused main looper, it records every JS event
 * in `events`, and it resolves native modules to a real AudioManagerModule or to a UIManager proxy
 * that looks views up in `views`. Each test follows the same sequence: build a route through
 * RoutingEngineModule, register a map view under a tag, then call the module. It then advances
 * looper time with idle and checks events, promises, and the TextToSpeech and AudioManager
 * shadows. A tag must be registered with mapView before any call names it, because resolveView
 * only finds views stored there.
 */
package com.obmevan.obmevan.features.turnbyturn

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.UIManager
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.queue.MessageQueueThread
import com.facebook.react.bridge.queue.ReactQueueConfiguration
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.here.sdk.core.GeoBox
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.GeoPolyline
import com.here.sdk.core.Location
import com.here.sdk.core.Point2D
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.engine.SDKOptions
import com.here.sdk.gestures.GestureState
import com.here.sdk.routing.Maneuver
import com.here.sdk.routing.ManeuverAction
import com.here.sdk.routing.Route
import com.here.sdk.routing.RoutePlace
import com.here.sdk.routing.Section
import com.here.sdk.routing.Span
import com.here.time.Duration
import com.obmevan.obmevan.features.audio.AudioManagerModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowTextToSpeech
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NavigatorTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Each entry pairs an event name with its payload, in the order the module sent them. Device
     * events and view events share this one list.
     */
    private val events = mutableListOf<Pair<String, Any?>>()
    /**
     * Keyed by React tag. The UIManager proxy's resolveView reads this map, and mapView fills it.
     */
    private val views = mutableMapOf<Int, android.view.View>()
    private val ctx = ReactApplicationContext(app)
    private lateinit var module: NavigatorModule
    /**
     * Each Promise call is recorded as its method name plus its first argument. So resolve(x)
     * gives "resolve" to x, and a reject keeps only its code.
     */
    private val promises = mutableListOf<Pair<String, Any?>>()
    private val promise = proxy<Promise> { m, a -> promises += m.name to a?.firstOrNull() }

    /**
     * Every method of the given interfaces goes to `call`. When `call` gives null, a boolean
     * return becomes false and an int becomes 0, so unboxing does not throw; any other type stays
     * null.
     */
    private fun proxy(vararg types: Class<*>, call: (java.lang.reflect.Method, Array<Any?>?) -> Any?): Any =
        Proxy.newProxyInstance(javaClass.classLoader, types) { _, m, a ->
            call(m, a) ?: when (m.returnType) { java.lang.Boolean.TYPE -> false; Integer.TYPE -> 0; else -> null }
        }

    private inline fun <reified T> proxy(noinline call: (java.lang.reflect.Method, Array<Any?>?) -> Any?) = proxy(T::class.java, call = call) as T

    @Before
    fun setUp() {
        // runOnQueue only posts the runnable to the main looper. UI work therefore waits until
        // idle (or ShadowLooper) runs the looper.
        val uiThread = proxy<MessageQueueThread> { m, a -> if (m.name == "runOnQueue") Handler(Looper.getMainLooper()).post(a!![0] as Runnable) else null }
        // A real audio module, handed out by getNativeModule below. Its focus requests reach the
        // shadow AudioManager, which the first test inspects.
        val audio = AudioManagerModule(ctx)
        // One proxy implements both UIManager and NativeModule, so it can be returned from
        // getNativeModule. resolveView answers from `views`.
        val uiManager = proxy(UIManager::class.java, NativeModule::class.java) { m, a -> if (m.name == "resolveView") views[a!![0]] else null }
        ctx.initializeWithInstance(proxy<CatalystInstance> { m, a ->
            when (m.name) {
                "getReactQueueConfiguration" -> proxy<ReactQueueConfiguration> { _, _ -> uiThread }
                // By class, React Native resolves a module through its @ReactModule name.
                "getNativeModule" -> if ((a!![0] as Class<*>).getAnnotation(ReactModule::class.java)?.name == audio.name) audio else uiManager
                "getJSModule" -> proxy(a!![0] as Class<*>) { e, args ->
                    if (e.name == "emit") events += args!![0] as String to args[1]
                    // RCTEventEmitter.receiveEvent takes (targetTag, eventName, event), so the
                    // name and payload sit at indexes 1 and 2. The emit call above has them at 0
                    // and 1.
                    if (e.name == "receiveEvent") events += args!![1] as String to args[2]
                    null
                }
                else -> null
            }
        })
        SDKNativeEngine.setSharedInstance(SDKNativeEngine(app, SDKOptions("id", "secret")))
        // initialize resolves through the shared promise. Clearing afterwards means each test's
        // promise list holds only its own calls.
        module = NavigatorModule(ctx).also { it.initialize(promise) }
        promises.clear()
    }

    /**
     * Moves the paused main looper's clock forward and runs every task that falls due. This drives
     * the posted UI work and the simulation's timed updates.
     */
    private fun idle(seconds: Long) = ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS)

    /** Through RoutingEngineModule: 556 m north, then 677 m east (depart, right turn, arrive); returns the route's id. */
    private fun route(): Int {
        val loc = { lat: Double, lon: Double -> mapOf("latitude" to lat, "longitude" to lon) }
        RoutingEngineModule(ctx).apply { initializeEngine(promise) }.calculateRoute(Arguments.makeNativeMap(mapOf(
            "origin" to loc(52.5, 13.4), "destination" to loc(52.505, 13.41),
            "waypoints" to listOf(mapOf("location" to loc(52.505, 13.4), "isStopWaypoint" to false, "segmentId" to "")),
            "transportMode" to 0, "alternatives" to 0, "rvLength" to 9.0, "rvHeight" to 3.5, "rvWeight" to 9000.0,
            "rvPropane" to false, "metricMode" to true, "avoidSegments" to listOf<Any>(), "avoidBoundingBoxAreas" to listOf<Any>(),
            "avoidPolygonAreas" to listOf<Any>(), "avoidFerry" to false, "avoidHighway" to false, "avoidToll" to false,
            "trafficOptimizationMode" to 0, "avoidTunnel" to false, "avoidUnpaved" to false, "avoidUTurns" to false,
        )), promise)
        // initializeEngine's resolve is also in the list, so the route array is taken from the
        // last entry. The id comes from its first route, and clearing the list hides both calls
        // from the test.
        return (promises.removeLast().second as ReadableArray).getMap(0)!!.getInt("id").also { promises.clear() }
    }

    /**
     * Props are alternating key/value arguments, as JavaOnlyMap.of expects. Storing the view under
     * its tag lets the UIManager proxy resolve it.
     */
    private fun mapView(tag: Int, vararg props: Any): TurnByTurnMapView {
        val manager = TurnByTurnMapViewManager(ctx)
        val view = manager.createView(tag, ThemedReactContext(ctx, ctx), null, null, null)
        manager.updateProperties(view, ReactStylesDiffMap(JavaOnlyMap.of(*props)))
        return view.also { views[tag] = it }
    }

    /**
     * Payloads of the named events, in arrival order. A null payload stays null.
     */
    private fun named(name: String) = events.filter { it.first == name }.map { it.second as ReadableMap? }

    @Test
    fun simulatedNavigationReportsProgressSpeaksAndReachesDestination() {
        val id = route()
        mapView(11, "routes", Arguments.makeNativeArray(listOf(mapOf("id" to id, "order" to 0, "thickness" to 4.0, "color" to "#0000FF"))))
        module.startNavigation(id, 11, Arguments.makeNativeMap(mapOf("enabled" to true, "speedFactor" to 2.0)), promise)
        // This much looper time lets the simulated drive reach the destination, which the last
        // event check confirms.
        idle(120)

        // Only startNavigation's resolve is present, because setUp and route() cleared everything
        // before it.
        assertEquals(listOf("resolve" to null), promises)
        assertTrue(named("onNavigableLocationChange").size > 10)
        val toDestination = named("onDistanceChange").map { it!!.getInt("distanceToDestination") }
        // The route runs about 556 + 677 = 1233 m. So the first remaining distance is above 1200,
        // and every later report must be strictly smaller.
        assertTrue(toDestination.first() > 1200 && toDestination.zipWithNext().all { (a, b) -> b < a })
        // Index 1 is the right turn and index 2 is the arrival. The depart maneuver at index 0 is
        // never reported as the next one.
        assertEquals(listOf(1, 2), named("onManeuverChange").map { it!!.getMap("nextManeuver")!!.getInt("index") })
        assertEquals("onDestinationReached", events.last().first)

        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // Prompts starting with "In " announce a maneuver ahead of time. The rest are spoken at
        // the maneuvers themselves.
        assertEquals(listOf("Make a right turn", "Arrive at your destination"), tts.spokenTextList.filter { !it.startsWith("In ") })
        // The turn lies about 556 m from the start. The first advance prompt must therefore give a
        // distance from 500 to 590 m in steps of ten.
        assertTrue(tts.spokenTextList.first().matches(Regex("In 5\\d0 meters, make a right turn")))
        module.speak("Hello")
        idle(1)
        assertEquals("Hello", tts.lastSpokenText)
        val audio = shadowOf(app.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
        // Speech asks for transient focus that lets other audio duck, and afterwards gives that
        // focus back.
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK, audio.lastAudioFocusRequest.durationHint)
        assertNotNull(audio.lastAbandonedAudioFocusRequest)

        module.stopNavigation(11, promise)
        idle(1)
        // stopNavigation adds a second resolve with no value.
        assertEquals(listOf("resolve" to null, "resolve" to null), promises)
    }

    @Test
    fun mapViewDrawsRoutesAndManeuverAnswersCommandsAndSendsEvents() {
        val id = route()
        val viewport = mapOf("origin" to mapOf("x" to 0.0, "y" to 0.0), "size" to mapOf("width" to 400.0, "height" to 400.0))
        val view = mapView(13,
            "routes", Arguments.makeNativeArray(listOf(mapOf("id" to id, "order" to 0, "thickness" to 4.0, "color" to "#0000FF"))),
            "selectedManeuver", Arguments.makeNativeMap(mapOf("routeId" to id, "sectionIndex" to 0, "maneuverIndex" to 1, "thickness" to 8.0,
                "color" to "#FF0000", "arrowLengthThreshold" to 100, "viewport" to viewport, "animation" to mapOf("duration" to 0, "type" to 0))))
        // One second of looper time runs the posted UI work that draws the routes and the
        // maneuver.
        idle(1)
        val scene = view.mapView.mapScene
        val turn = GeoCoordinates(52.505, 13.4)
        assertEquals(1, scene.polylines.size)
        // One route vertex (about 100 m apart) on each side of the turn: the arrow covers 50 m each way.
        assertEquals(turn, scene.arrows.single().geometry.vertices.let { assertEquals(3, it.size); it[1] })
        val camera = view.mapView.camera
        // The selected maneuver's viewport animation, with zero duration, leaves the camera within
        // 50 m of the turn.
        assertTrue(camera.state.targetCoordinates.distanceTo(turn) < 50)

        val manager = TurnByTurnMapViewManager(ctx)
        val zoom = camera.state.zoomLevel
        manager.receiveCommand(view, "zoomBy", Arguments.makeNativeArray(listOf(mapOf("level" to 2.0, "animation" to mapOf("duration" to 0, "type" to 0)))))
        // The test expects a level of 2.0 to raise the zoom level by exactly one.
        assertEquals(zoom + 1, camera.state.zoomLevel, 1e-9)
        val target = camera.state.targetCoordinates
        manager.receiveCommand(view, "onScroll", Arguments.makeNativeArray(listOf(mapOf("distanceX" to 0.0, "distanceY" to -100.0))))
        // A negative vertical scroll distance moves the camera target north.
        assertTrue(camera.state.targetCoordinates.latitude > target.latitude)

        view.mapView.gestures.panListener!!.onPan(GestureState.END, Point2D(0.0, 0.0), Point2D(5.0, 5.0), 1.0)
        // toHashMap gives numbers as Double. The pan's END state arrives as 2, and these two
        // events are the only ones the view sent.
        assertEquals(listOf("onLoadScene" to mapOf("scheme" to 0.0), "onPan" to mapOf("state" to 2.0)), events.map { it.first to (it.second as ReadableMap).toHashMap() })
    }

    @Test
    fun stopNavigationHaltsTheSimulationAndOffRouteLocationsAreDeviations() {
        val id = route()
        mapView(15)
        module.startNavigation(id, 15, Arguments.makeNativeMap(mapOf("enabled" to true, "speedFactor" to 1.0)), promise)
        // Stops after 5 s and then idles 100 s. A simulation still running would have reached the
        // destination in that time, so no onDestinationReached may appear.
        idle(5)
        module.stopNavigation(15, promise)
        idle(100)
        assertEquals(listOf("resolve" to null, "resolve" to null), promises)
        assertTrue(named("onDestinationReached").isEmpty())

        module.setRoute(id, promise)
        // Drops the events from start and stop, so the list below holds only the two fed
        // locations.
        events.clear()
        // 0.0001° north of the origin, about 11 m along the first leg, so it matches the route.
        module.navigator.onLocationUpdated(Location(GeoCoordinates(52.5001, 13.4)))
        // 0.005° of longitude at 52.5° is about 338 m east of the first leg, so this location is
        // off the route.
        module.navigator.onLocationUpdated(Location(GeoCoordinates(52.5001, 13.405)))
        assertEquals(listOf("onNavigableLocationChange", "onDistanceChange", "onManeuverChange", "onNavigableLocationChange", "onRouteDeviation"), events.map { it.first })
        val deviation = named("onRouteDeviation").single()!!
        assertEquals(52.5001, deviation.getMap("lastLocation")!!.getDouble("latitude"), 1e-6)
        // The last on-route location was about 11.1 m into the section, which is reported as 11.
        assertEquals(11, deviation.getInt("traveledDistanceOnLastSectionInMeters"))
    }

    @Test
    fun voiceSettingsReachTextToSpeech() {
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        module.toggleVoiceNavigation(false)
        module.speak("Muted")
        module.toggleVoiceNavigation(true)
        module.setVoiceVolumeLevel(0.5)
        module.speak("Half")
        // Speech while voice navigation is off produces nothing.
        assertEquals(listOf("Half"), tts.spokenTextList)
        assertEquals(0.5f, ShadowTextToSpeech.getLastParams()!!.getFloat("volume"))
        // A message the engine refuses (shut down here) leaves nothing pending: the next one ends the audio session.
        ShadowTextToSpeech.getLastTextToSpeechInstance().shutdown()
        module.speak("Refused")
        // Clears the shadow's private shutdown flag so the engine accepts speech again.
        ShadowTextToSpeech::class.java.getDeclaredField("shutdown").apply { isAccessible = true }.set(tts, false)
        module.speak("Heard")
        idle(1)
        assertNotNull(shadowOf(app.getSystemService(Context.AUDIO_SERVICE) as AudioManager).lastAbandonedAudioFocusRequest)
    }
}
