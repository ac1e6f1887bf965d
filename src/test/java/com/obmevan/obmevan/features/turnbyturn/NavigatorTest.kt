package com.obmevan.obmevan.features.turnbyturn

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.bridge.JavaOnlyArray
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
    private val events = mutableListOf<Pair<String, Any?>>()
    private val views = mutableMapOf<Int, android.view.View>()
    private val ctx = ReactApplicationContext(app)
    private lateinit var module: NavigatorModule
    private val promises = mutableListOf<String>()
    private val promise = proxy<Promise> { m, a -> promises += "${m.name}:${a?.firstOrNull()}" }

    private fun proxy(vararg types: Class<*>, call: (java.lang.reflect.Method, Array<Any?>?) -> Any?): Any =
        Proxy.newProxyInstance(javaClass.classLoader, types) { _, m, a ->
            call(m, a) ?: when (m.returnType) { java.lang.Boolean.TYPE -> false; Integer.TYPE -> 0; else -> null }
        }

    private inline fun <reified T> proxy(noinline call: (java.lang.reflect.Method, Array<Any?>?) -> Any?) = proxy(T::class.java, call = call) as T

    @Before
    fun setUp() {
        val uiThread = proxy<MessageQueueThread> { m, a -> if (m.name == "runOnQueue") Handler(Looper.getMainLooper()).post(a!![0] as Runnable) else null }
        val audio = AudioManagerModule(ctx)
        val uiManager = proxy(UIManager::class.java, NativeModule::class.java) { m, a -> if (m.name == "resolveView") views[a!![0]] else null }
        ctx.initializeWithInstance(proxy<CatalystInstance> { m, a ->
            when (m.name) {
                "getReactQueueConfiguration" -> proxy<ReactQueueConfiguration> { _, _ -> uiThread }
                "getNativeModule" -> if (a!![0] == AudioManagerModule::class.java) audio else uiManager
                "getJSModule" -> proxy(a!![0] as Class<*>) { e, args ->
                    if (e.name == "emit") events += args!![0] as String to args[1]
                    if (e.name == "receiveEvent") events += args!![1] as String to args[2]
                    null
                }
                else -> null
            }
        })
        SDKNativeEngine.setSharedInstance(SDKNativeEngine(app, SDKOptions("id", "secret")))
        module = NavigatorModule(ctx).also { it.initialize(promise) }
    }

    private fun idle(seconds: Long) = ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS)

    /** 556 m north, then 677 m east: depart, turn right, arrive; 90 s. */
    private fun route(): Route {
        val points = listOf(GeoCoordinates(52.5, 13.4), GeoCoordinates(52.505, 13.4), GeoCoordinates(52.505, 13.41))
        val place = { c: GeoCoordinates -> RoutePlace(c, c) }
        val maneuvers = listOf(
            Maneuver(ManeuverAction.DEPART, 0, 0, 556, "Head north on A St."),
            Maneuver(ManeuverAction.RIGHT_TURN, 0, 1, 677, "Turn right onto B St."),
            Maneuver(ManeuverAction.ARRIVE, 0, 2, 0, "Arrive at your destination."),
        )
        val section = Section(GeoPolyline(points), listOf(Span(0), Span(1)), maneuvers, place(points[0]), place(points[2]))
        return Route(GeoPolyline(points), listOf(section), GeoBox.containing(points)!!, Duration.ofSeconds(90), 1233, null)
    }

    private fun mapView(tag: Int, vararg props: Any): TurnByTurnMapView {
        val manager = TurnByTurnMapViewManager(ctx)
        val view = manager.createView(tag, ThemedReactContext(ctx, ctx), null, null, null)
        manager.updateProperties(view, ReactStylesDiffMap(JavaOnlyMap.of(*props)))
        return view.also { views[tag] = it }
    }

    private fun named(name: String) = events.filter { it.first == name }.map { it.second as ReadableMap? }

    @Test
    fun simulatedNavigationReportsProgressSpeaksAndReachesDestination() {
        TBTStore.addRoute(7, route())
        mapView(11, "routes", Arguments.makeNativeArray(listOf(mapOf("id" to 7, "order" to 0, "thickness" to 4.0, "color" to "#0000FF"))))
        module.startNavigation(7, 11, Arguments.makeNativeMap(mapOf("enabled" to true, "speedFactor" to 2.0)), promise)
        idle(120)

        assertEquals(listOf("resolve:null", "resolve:null"), promises)
        assertTrue(named("onNavigableLocationChange").size > 10)
        val toDestination = named("onDistanceChange").map { it!!.getInt("distanceToDestination") }
        assertTrue(toDestination.first() > 1200 && toDestination.zipWithNext().all { (a, b) -> b < a })
        assertEquals(listOf(1, 2), named("onManeuverChange").map { it!!.getMap("nextManeuver")!!.getInt("index") })
        assertEquals("onDestinationReached", events.last().first)

        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        assertEquals("Turn right onto B St.", tts.spokenTextList.first { !it.startsWith("In ") })
        assertEquals("Arrive at your destination.", tts.lastSpokenText)
        module.speak("Hello")
        idle(1)
        assertEquals("Hello", tts.lastSpokenText)
        val audio = shadowOf(app.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK, audio.lastAudioFocusRequest.durationHint)
        assertNotNull(audio.lastAbandonedAudioFocusRequest)

        module.stopNavigation(11, promise)
        idle(1)
        assertEquals("resolve:null", promises.last())
        assertEquals(3, promises.size)
    }
}
