/*
 * Exercises the map view managers, HERE markers, HERELocationManager and ConsentEngineModule under
 * Robolectric with a proxied React bridge. setUp makes every message queue run its work at once on
 * the test thread and serves native modules from the modules map. It routes receiveEvent calls
 * into events and emit calls into emitted, converting payload maps to HashMaps so they compare
 * with Kotlin maps. Views are created through their managers with tag 7 and laid out at 400×400
 * px. The main looper is idled so SDK callbacks land before assertions.
 */
package com.obmevan.obmevan.features.maps

import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.queue.MessageQueueThread
import com.facebook.react.bridge.queue.ReactQueueConfiguration
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import com.google.android.gms.maps.model.LatLng
import com.here.sdk.core.LocationListener
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.engine.SDKOptions
import com.here.sdk.mapview.MapView
import com.obmevan.obmevan.features.location.ConsentEngineModule
import com.obmevan.obmevan.features.location.HERELocationManager
import com.obmevan.obmevan.features.location.LocationModule
import com.obmevan.obmevan.features.maps.google.GoogleMapMarkerManager
import com.obmevan.obmevan.features.maps.here.HEREMapMarker
import com.obmevan.obmevan.features.maps.here.HEREMapMarkerManager
import com.obmevan.obmevan.features.maps.here.HereMapView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MapsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val context = ReactApplicationContext(app)
    /**
     * getNativeModule looks modules up here by class, so a test must register a module before code
     * that asks for it runs.
     */
    private val modules = mutableMapOf<Class<*>, NativeModule>()

    /** View events (tag, name, data) and device events (name, data), as JS would receive them. */
    private val events = mutableListOf<Triple<Int, String, Any?>>()
    /**
     * Device events, as (name, payload), from emit calls on any JS module proxy.
     */
    private val emitted = mutableListOf<Pair<String, Any?>>()
    /**
     * Built in setUp after the bridge instance is attached to the context.
     */
    private lateinit var themed: ThemedReactContext

    /**
     * Each proxied method returns answer's value. When answer gives null for a primitive boolean
     * return, false is returned instead, because null cannot be unboxed into it.
     */
    private fun <T> proxy(type: Class<T>, answer: (String, Array<Any?>) -> Any?): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, a ->
            answer(m.name, a ?: arrayOf()) ?: if (m.returnType == Boolean::class.javaPrimitiveType) false else null
        })

    /**
     * Turns a bridge ReadableMap into a HashMap so payloads compare equal to plain maps. Any other
     * value passes through unchanged.
     */
    private fun Any?.plain() = (this as? ReadableMap)?.toHashMap() ?: this

    @Before
    fun setUp() {
        context.initializeWithInstance(proxy(CatalystInstance::class.java) { name, a ->
            when (name) {
                // Every queue runs its work at once, on the test's (main) thread.
                "getReactQueueConfiguration" -> proxy(ReactQueueConfiguration::class.java) { _, _ ->
                    proxy(MessageQueueThread::class.java) { method, args ->
                        if (method == "runOnQueue") (args[0] as Runnable).run()
                        // runOnQueue runs its Runnable immediately and reports true. isOnThread
                        // reports true, so code that checks its thread runs inline.
                        method == "runOnQueue" || method == "isOnThread"
                    }
                }
                "getNativeModule" -> modules[a[0]]
                "getJSModule" -> proxy(a[0] as Class<*>) { method, args ->
                    when (method) {
                        "receiveEvent" -> events += Triple(args[0] as Int, args[1] as String, args[2].plain())
                        "emit" -> emitted += args[0] as String to args[1].plain()
                    }
                    // JS module methods return nothing, so every call answers null after
                    // recording.
                    null
                }
                else -> null
            }
        })
        themed = ThemedReactContext(context, app)
        SDKNativeEngine.makeSharedInstance(app, SDKOptions("id", "secret"))
    }

    private fun props(vararg pairs: Pair<String, Any>) = ReactStylesDiffMap(Arguments.makeNativeMap(mapOf(*pairs)))
    private fun location(lat: Double, lon: Double) = mapOf("latitude" to lat, "longitude" to lon)
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Measures with EXACTLY specs and lays out at the origin, giving the map a real size for
     * bounds and hit tests.
     */
    private fun View.layoutTo(w: Int, h: Int) {
        measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        layout(0, 0, w, h)
    }
    /**
     * Throws NoSuchElementException if no event of that name was recorded, which fails the test.
     */
    private fun last(name: String) = events.last { it.second == name }
    /** Pixels per degree of longitude at zoom 10 on a 256 px tile. */
    private val pxPerDegree = 256 * 1024 / 360.0

    /**
     * pxPerDegree is 256 × 1024 / 360 ≈ 728.18 px. The 400 px view therefore spans about 0.549° of
     * longitude around its centre.
     */
    private fun mapView(manager: HereMapViewManager, vararg pairs: Pair<String, Any>) =
        manager.createView(7, themed, props(*pairs), null, null).apply { layoutTo(400, 400) }

    @Test
    fun hereMapViewSendsSceneAndBoundsAndUpdateCameraMovesIt() {
        val manager = HereMapViewManager(context)
        // mapScheme 2 comes back as 2.0 in onLoadScene because numbers cross the bridge as
        // doubles.
        val view = mapView(manager, "mapScheme" to 2, "zoomLevel" to 10, "center" to location(0.0, 13.4))
        idle()
        assertEquals(Triple(7, "onLoadScene", mapOf("scheme" to 2.0)), last("onLoadScene"))
        @Suppress("UNCHECKED_CAST") val bounds = last("onBoundsChange").third as Map<String, Map<String, Any>>
        assertEquals(location(0.0, 13.4), bounds["center"])
        assertEquals(10.0, bounds["zoomLevel"])
        // Half the 400 px width is 200 px. Each box edge therefore lies 200 / pxPerDegree ≈
        // 0.2747° of longitude from 13.4.
        assertEquals(13.4 - 200 / pxPerDegree, bounds["box"]!!["bottomLeft"].let { (it as Map<*, *>)["longitude"] as Double }, 1e-9)
        assertEquals(13.4 + 200 / pxPerDegree, bounds["box"]!!["topRight"].let { (it as Map<*, *>)["longitude"] as Double }, 1e-9)

        // The location is shown at the focus: a quarter of the width from the left.
        manager.receiveCommand(view, "updateCamera", JavaOnlyArray.of(Arguments.makeNativeMap(
            mapOf("location" to location(0.0, 2.0), "focusX" to 0.25, "focusY" to 0.5))))
        // focusX 0.25 puts longitude 2.0 at x = 100. The view centre at x = 200 is then 100 px
        // east, at 2.0 + 100 / pxPerDegree ≈ 2.1373.
        @Suppress("UNCHECKED_CAST") val center = (last("onBoundsChange").third as Map<String, Map<String, Double>>)["center"]!!
        assertEquals(2.0 + 100 / pxPerDegree, center["longitude"]!!, 1e-9)
        assertEquals(0.0, center["latitude"]!!, 1e-9)
    }

    @Test
    fun hereMapViewRules() {
        val manager = HereMapViewManager(context)
        val view = mapView(manager, "zoomLevel" to 10, "center" to location(1.0, 2.0))
        idle()
        // Event count after the initial scene and bounds events, to compare against below.
        val count = events.size
        // The same camera again sends nothing; an unknown scheme index loads no scene.
        manager.updateProperties(view, props("center" to location(1.0, 2.0), "mapScheme" to 99))
        idle()
        // No new events: the unchanged centre sent no bounds change and scheme 99 loaded no scene.
        assertEquals(count, events.size)
        manager.receiveCommand(view, "zoom", JavaOnlyArray.of(12.0))
        // No idle is needed: the zoom command emits its bounds event, with zoomLevel 12.0, during
        // receiveCommand.
        assertEquals(12.0, (last("onBoundsChange").third as Map<*, *>)["zoomLevel"])
    }

    /**
     * Encodes a blank size×size PNG as a base64 data URI. The size argument only sets the bitmap;
     * the "size" prop is always 16.
     */
    private fun icon(size: Int) = ByteArrayOutputStream().also {
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
    }.let { mapOf("uri" to "data:image/png;base64," + Base64.encodeToString(it.toByteArray(), Base64.NO_WRAP), "size" to 16) }

    /**
     * Sends a down and an up at the same point, 50 ms apart, as one tap gesture.
     */
    private fun tap(view: View, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    private fun HEREMapMarker.awaitIcon() {
        // Polls up to 200 times, 10 ms apart, idling each time so a background icon load can
        // deliver. A bitmap wider than 1 px counts as loaded.
        repeat(200) { if (marker.image.bitmap.width > 1) return; Thread.sleep(10); idle() }
        throw AssertionError("icon not loaded")
    }

    @Test
    fun hereMapMarkerIsPlacedWithItsIconAndTapSendsMarkerPress() {
        val manager = HereMapViewManager(context)
        val view = mapView(manager, "zoomLevel" to 10, "center" to location(0.0, 13.4))
        val markers = HEREMapMarkerManager(context)
        // The marker sits 100 px east of the centre, which is x = 300, y = 200 in the 400 px view.
        val marker = markers.createView(8, themed, props("coordinates" to location(0.0, 13.4 + 100 / pxPerDegree), "icon" to icon(32)), null, null)
        manager.addView(view, marker, 0)
        marker.awaitIcon()
        // The map view's first child is the SDK MapView. Its scene holds exactly this marker.
        assertSame(marker.marker, (view.getChildAt(0) as MapView).mapScene.markers.single())

        // A tap at (100, 200) is 200 px from the marker, so no press is sent.
        tap(view, 100f, 200f)
        idle()
        assertEquals(0, events.count { it.second == "onMarkerPress" })
        // A tap one pixel off the marker still hits it. The event reports the marker's screen
        // position (300, 200), not the touch point.
        tap(view, 301f, 199f)
        idle()
        assertEquals(Triple(8, "onMarkerPress", mapOf("x" to 300.0, "y" to 200.0)), last("onMarkerPress"))
        manager.removeViewAt(view, 0)
        // Removing the child view also removes its marker from the scene.
        assertEquals(0, (view.getChildAt(0) as MapView).mapScene.markers.size)
    }

    @Test
    fun markersShareOneIconPerUriAndSize() {
        val markers = HEREMapMarkerManager(context)
        val first = markers.createView(8, themed, props("icon" to icon(32)), null, null)
        first.awaitIcon()
        // A second marker with the same icon gets the loaded bitmap at once, without a load of its own.
        val second = markers.createView(9, themed, props("icon" to icon(32)), null, null)
        // Checked without awaiting, so equal widths show the second marker holds the loaded bitmap
        // immediately.
        assertEquals(first.marker.image.bitmap.width, second.marker.image.bitmap.width)
    }

    @Test
    fun aMarkerThatMovesToAnotherIconLeavesItsLoadToTheMarkersStillWaiting() {
        val markers = HEREMapMarkerManager(context)
        // Marker 9 starts the one load for the 49 px icon.
        markers.createView(9, themed, props("icon" to icon(49)), null, null)
        val moving = markers.createView(8, themed, props("icon" to icon(33)), null, null)
        // Markers 8 and 10 share a single load of the 33 px icon.
        val waiting = markers.createView(10, themed, props("icon" to icon(33)), null, null)
        // The moving marker joins the load already running for the other icon, then goes away.
        markers.updateProperties(moving, props("icon" to icon(49)))
        // Dropping the marker that moved away must not cancel the 33 px load. Marker 10 must still
        // receive its icon.
        markers.onDropViewInstance(moving)
        waiting.awaitIcon()
    }

    /**
     * Enables the GPS provider on the shadow LocationManager, feeds one fix with time in
     * milliseconds, and idles so listeners run.
     */
    private fun fix(lat: Double, lon: Double = 13.4, time: Long = 1700000000000) {
        shadowOf(app.getSystemService(LocationManager::class.java)).apply { setProviderEnabled(LocationManager.GPS_PROVIDER, true) }
            .simulateLocation(Location(LocationManager.GPS_PROVIDER).also { it.latitude = lat; it.longitude = lon; it.time = time })
        idle()
    }

    @Test
    fun deviceFixReachesOnLocationChange() {
        // Registered before the manager and view exist, so the view's location updates can reach
        // LocationModule through getNativeModule.
        modules[LocationModule::class.java] = LocationModule(context)
        HERELocationManager.initialize(context)
        HereMapViewManager(context).createView(7, themed, props("enableLocation" to true), null, null)
        fix(52.5)
        // The fix reaches JS as a device event whose timestamp is the fix time, as the double
        // 1.7e12.
        assertEquals("onLocationChange" to mapOf("latitude" to 52.5, "longitude" to 13.4, "timestamp" to 1.7e12), emitted.last())
    }

    @Test
    fun locationManagerListenersAndEngineStop() {
        HERELocationManager.initialize(context)
        val maps = mutableListOf<Double>()
        val navigation = mutableListOf<Double>()
        val mapListener = LocationListener { maps += it.coordinates.latitude }
        val navigationListener = LocationListener { navigation += it.coordinates.latitude }
        // A listener is added once; a later one gets the last fix at once.
        HERELocationManager.startLocatingForMaps(mapListener)
        // Starting again with the same listener must not register it twice, so maps receives 1.0
        // only once.
        HERELocationManager.startLocatingForMaps(mapListener)
        fix(1.0)
        // Added after the fix, the navigation listener still receives 1.0 immediately.
        HERELocationManager.startLocatingForNavigation(navigationListener)
        assertEquals(listOf(1.0), maps)
        assertEquals(listOf(1.0), navigation)
        // The engine runs until the last listener leaves, unless skipEngineStop is set.
        HERELocationManager.stopLocatingForMaps(mapListener)
        // After the maps listener leaves, only the navigation listener receives 2.0.
        fix(2.0)
        HERELocationManager.stopLocatingForNavigation(navigationListener)
        // With no listeners left, 3.0 reaches no one and the last location stays 2.0.
        fix(3.0)
        assertEquals(listOf(1.0, 2.0), navigation)
        assertEquals(2.0, HERELocationManager.getLastLocation()!!.coordinates.latitude, 0.0)
        // With skipEngineStop set, the 4.0 fix still updates the last location after the only
        // listener left.
        HERELocationManager.skipEngineStop = true
        HERELocationManager.startLocatingForMaps(mapListener)
        HERELocationManager.stopLocatingForMaps(mapListener)
        fix(4.0)
        assertEquals(4.0, HERELocationManager.getLastLocation()!!.coordinates.latitude, 0.0)
    }

    @Test
    fun googleMarkerKeepsItsPropsUntilTheMapAddsIt() {
        // Without Play services the view is created but its map never gets ready (no onMapReady):
        // props, a child marker and the drop must wait for the map or skip it, not touch it.
        val manager = GoogleMapViewManager(context)
        // zoomLevel and enableLocation must be held rather than applied, because this map never
        // becomes ready.
        val view = manager.createView(5, themed, props("zoomLevel" to 12, "enableLocation" to true), null, null)
        val marker = GoogleMapMarkerManager(context).createView(6, themed, props("coordinates" to location(1.0, 2.0), "zIndex" to 3), null, null)
        manager.addView(view, marker, 0)
        // The marker builds its options from stored props: coordinates become LatLng(1.0, 2.0) and
        // zIndex 3 becomes 3f.
        val options = marker.getMarkerOptions()
        assertEquals(LatLng(1.0, 2.0), options.position)
        assertEquals(3f, options.zIndex)
        // Passes as long as dropping the view with a map that never became ready throws nothing.
        manager.onDropViewInstance(view)
    }

    @Test
    fun consentEngineKeepsTheReplyAndRejectsBeforeInit() {
        val results = mutableListOf<Any?>()
        // Each settlement is appended in order as (resolve or reject, value), with rejection
        // payloads converted to maps.
        fun promise() = PromiseImpl({ results += "resolve" to it[0] }, { results += "reject" to it[0].plain() })
        val module = ConsentEngineModule(context)
        module.grantUserConsent(promise())
        // Granting consent before init rejects.
        assertEquals("reject", (results.removeAt(0) as Pair<*, *>).first)

        module.init()
        module.grantUserConsent(promise())
        module.denyUserConsent(promise())
        // A new engine (as after a restart) still has the user's last reply: DENIED.
        ConsentEngineModule(context).apply { init() }.getUserConsentState(promise())
        // Grant and deny each resolve with 0. The new instance's state query resolves with 1, so
        // the reply outlived the instance that recorded it.
        assertEquals(listOf("resolve" to 0, "resolve" to 0, "resolve" to 1), results)
    }
}
