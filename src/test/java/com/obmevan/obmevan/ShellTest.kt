/*
 * Robolectric tests of the app shell running under MainApplication: link launch and splash, the
 * realm drop on the next start, the React package list, push payloads and the HERE engine
 * lifecycle. context is wired to a proxy CatalystInstance. All of its queues are one main-thread
 * queue, and its getNativeModule reads modules, so a module that looks up another finds whatever
 * the test registered there. Every promise a test makes appends to settled, and tests compare that
 * list in call order.
 */
package com.obmevan.obmevan

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.widget.ProgressBar
import android.widget.TextView
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.queue.MessageQueueThreadImpl
import com.facebook.react.bridge.queue.MessageQueueThreadSpec
import com.facebook.react.bridge.queue.ReactQueueConfiguration
import com.google.firebase.messaging.RemoteMessage
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.routing.CarOptions
import com.here.sdk.routing.RoutingEngine
import com.here.sdk.routing.Waypoint
import com.iterable.iterableapi.IterableApi
import com.microsoft.codepush.react.CodePush
import com.obmevan.obmevan.ext.getAppPreferences
import com.obmevan.obmevan.ext.getHERECacheDirectory
import com.obmevan.obmevan.features.init.InitModule
import com.obmevan.obmevan.features.lifecycle.LifeCycleController
import com.obmevan.obmevan.features.linking.AppLinkingModule
import com.obmevan.obmevan.features.location.ConsentEngineModule
import com.obmevan.obmevan.features.location.LocationModule
import com.obmevan.obmevan.features.notifications.ObmeVanFirebaseMessagingService
import java.io.File
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShellTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private val context = ReactApplicationContext(app)
    private val modules = HashMap<Class<*>, NativeModule>()

    /** What JavaScript receives: resolved values, and "rejected <code or message>". */
    private val settled = mutableListOf<Any?>()
    /**
     * A resolved array is turned into an ArrayList so that it compares equal to a Kotlin list. A
     * rejection is recorded as "rejected " plus its code, or plus its message when the code is
     * null.
     */
    private fun promise() = PromiseImpl({ settled += it.firstOrNull().let { v -> (v as? ReadableArray)?.toArrayList() ?: v } }, {
        val error = it[0] as ReadableMap
        settled += "rejected " + (error.getString("code") ?: error.getString("message"))
    })

    /**
     * Methods that the answer leaves null return false when their return type is primitive
     * boolean, since a proxy returning null there throws NullPointerException on unboxing.
     */
    private fun <T> proxy(type: Class<T>, answer: (String, Array<Any?>) -> Any?): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, a ->
            answer(m.name, a ?: arrayOf()) ?: if (m.returnType == Boolean::class.javaPrimitiveType) false else null
        })

    init {
        // Errors on this queue are rethrown. Every ReactQueueConfiguration method answers with
        // this queue, so the UI, native and JS queues all run on the main looper.
        val mainQueue = MessageQueueThreadImpl.create(MessageQueueThreadSpec.mainThreadSpec()) { throw it }
        context.initializeWithInstance(proxy(CatalystInstance::class.java) { name, a ->
            when (name) {
                "getReactQueueConfiguration" -> proxy(ReactQueueConfiguration::class.java) { _, _ -> mainQueue }
                "getNativeModule" -> modules[a[0]]
                else -> null
            }
        })
    }

    /** MainActivity as Android launches it for a link, the splash it opens, and the way back. */
    @Test
    fun launchForALinkShowsTheSplashUntilSwitchToMainActivity() {
        // setup runs the activity through create, start and resume with a deep-link intent; the
        // activity asks for portrait and starts the splash.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("obmevan://trip/7"))).setup()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.get().requestedOrientation)
        // The initial URL is the data URI of the launching intent.
        AppLinkingModule(context).getInitialURL(promise())
        assertEquals(listOf("obmevan://trip/7"), settled)
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, opened.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, opened).setup().get()
        assertEquals(100, splash.findViewById<ProgressBar>(R.id.progressBar).max)
        LifeCycleController(context).switchToMainActivity()
        // The splash advances from a timer thread that posts to the UI thread, so the test sleeps
        // and idles the main looper until the splash finishes or ten seconds pass.
        val deadline = System.currentTimeMillis() + 10_000
        while (!splash.isFinishing && System.currentTimeMillis() < deadline) {
            Thread.sleep(2)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(splash.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // The label is set on the UI thread from the step the timer thread was on.
        assertTrue(splash.textView.text.toString() in setOf("99%", "100%"))
        // Progress stands at 99 of the maximum of 100 once the splash has finished.
        assertEquals(99, splash.findViewById<ProgressBar>(R.id.progressBar).progress)
        assertTrue(splash.findViewById<TextView>(R.id.informationText).text.isNotEmpty())
        // The splash opens once per process: a second MainActivity opens nothing.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertNull(shadowOf(app).nextStartedActivity)
        // A configuration change is rebroadcast as onConfigurationChanged, with the new
        // Configuration under newConfig.
        main.configurationChange(Configuration(main.get().resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        val broadcast = shadowOf(app).broadcastIntents.last { it.action == "onConfigurationChanged" }
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, broadcast.getParcelableExtra("newConfig", Configuration::class.java)!!.orientation)
    }

    /** The next start after requestDBDrop drops the realm files once; the host's packages and bundle. */
    @Test
    fun requestDbDropDropsTheRealmFilesOnTheNextStart() {
        val init = InitModule(context)
        // requestDBDrop resolves null and sets the variant at once, so getAppVariant already
        // answers beta before the restart.
        init.requestDBDrop("beta", promise())
        init.getAppVariant(promise())
        val files = listOf("obmevan.realm", "default.realm", "other.realm").map { File(app.filesDir, it).apply { writeText("") } }
        // The restart deletes obmevan.realm and default.realm, keeps other files, and removes
        // shouldDropDB so that later starts drop nothing.
        app.onCreate()
        assertEquals(listOf(false, false, true), files.map { it.exists() })
        assertFalse(app.getAppPreferences().contains("shouldDropDB"))
        init.getAppVariant(promise())
        assertEquals(listOf(null, "beta", "beta"), settled)
        // CoreModulesPackage comes first, then the autolinked packages in PackageList order, then
        // the packages MainApplication adds.
        assertEquals(
            listOf("CoreModulesPackage", "MainReactPackage", "CodePush", "OrientationPackage", "AndroidAutoPackage", "AppConfigPackage",
                "LifeCycleControllerPackage", "AdViewManagerPackage", "InitPackage", "AppLinkingPackage", "MapViewManagerPackage",
                "TBTPackage", "OfflineMapPackage", "AudioManagerPackage", "LocationPackage", "SearchPackage"),
            app.reactNativeHost.reactInstanceManager.packages.map { it.javaClass.simpleName })
        assertEquals("assets://index.android.bundle", CodePush.getJSBundleFile())
    }

    @Test
    fun pushRewritesCustomLinksAndAppLinkingReadsIterablesPayload() {
        val itbl = """{"defaultAction":{"type":"openUrl","data":"custom:trip/7"}}"""
        // itbl carries Iterable's payload, and obmevan is the raw data that JS later reads.
        val message = RemoteMessage(Bundle().apply { putString("itbl", itbl); putString("obmevan", "{\"trip\":7}") })
        Robolectric.buildService(ObmeVanFirebaseMessagingService::class.java).create().get().onMessageReceived(message)
        assertEquals(itbl.replace("custom:", "custom://"), IterableApi.getInstance().getPayloadData("itbl"))
        AppLinkingModule(context).getIterableRawData(promise())
        assertEquals(listOf("{\"trip\":7}"), settled)
    }

    @Test
    fun initializeHereThenUsageStatsCacheAndDispose() {
        val consent = ConsentEngineModule(context)
        // Registered before initializeHERE so that InitModule can find them through the
        // CatalystInstance proxy.
        modules[ConsentEngineModule::class.java] = consent
        modules[LocationModule::class.java] = LocationModule(context)
        val init = InitModule(context)
        val keys = mapOf("hereKeyID" to "id", "hereKeySecret" to "secret")
        // cacheSizeInBytes arrives from JS as the double 1024.0 and reaches the engine options as
        // 1024L.
        init.initializeHERE(Arguments.makeNativeMap(mapOf("keys" to keys, "isSDCardEnabled" to false, "mapVersion" to null,
            "ignoreMapCache" to false, "cacheSizeInBytes" to 1024.0, "enabledFeatures" to listOf(0.0, 3.0))), promise())
        val engine = SDKNativeEngine.getSharedInstance()!!
        assertEquals(1024L, engine.options.cacheSizeInBytes)
        consent.getUserConsentState(promise())
        init.enableHEREUsageStats(true, promise())
        var vertices = 0
        // The route's vertex count feeds the expected usage stats below.
        RoutingEngine().calculateRoute(listOf(Waypoint(GeoCoordinates(52.5, 13.4)), Waypoint(GeoCoordinates(52.51, 13.4))), CarOptions()) { _, routes ->
            vertices = routes!![0].geometry.vertices.size
        }
        init.getHEREUsageStats(promise())
        // A file put in the engine's cache folder is deleted by clearHERECache.
        val tile = File(engine.cacheFolder, "tile").apply { writeText("x") }
        init.clearHERECache(promise())
        assertFalse(tile.exists())
        init.disposeHERE()
        assertNull(SDKNativeEngine.getSharedInstance())
        // After disposeHERE there is no engine, so enabling usage stats is rejected.
        init.enableHEREUsageStats(true, promise())
        // Without an engine or a config, the promise is rejected instead of crashing or never settling.
        init.clearHERECache(promise())
        init.initializeHERE(null, promise())
        // The SD card option on a device without removable storage keeps the SDK's default path.
        assertNull(app.getHERECacheDirectory(true))
        // receivedBytes is 16 per vertex, so a 10-vertex route would give 160.0; the single
        // request sent 32 bytes.
        val stats = hashMapOf("feature" to "ROUTING", "networkStats" to arrayListOf(hashMapOf(
            "methodCall" to "calculateRoute", "receivedBytes" to 16.0 * vertices, "sentBytes" to 32.0, "requestCounter" to 1.0)))
        // In order: initializeHERE, consent state, enable stats, the stats list, clearHERECache,
        // and then the three rejections after disposeHERE.
        assertEquals(listOf(null, settled[1], null, listOf(stats), null, "rejected Error enabling HERE usage stats",
            "rejected EUNSPECIFIED", "rejected EUNSPECIFIED"), settled)
        assertTrue(settled[1] is Number) // the consent engine answers once initializeHERE set it up
    }
}
