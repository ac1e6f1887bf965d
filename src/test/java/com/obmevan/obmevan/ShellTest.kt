package com.obmevan.obmevan

import android.app.Application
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
import com.here.sdk.core.engine.UsageStats
import com.iterable.iterableapi.IterableApi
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
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShellTest {
    private val context = ReactApplicationContext(RuntimeEnvironment.getApplication())
    private val modules = HashMap<Class<*>, NativeModule>()

    /** What JavaScript receives: resolved values, and "rejected <code or message>". */
    private val settled = mutableListOf<Any?>()
    private fun promise() = PromiseImpl({ settled += it.firstOrNull().let { v -> (v as? ReadableArray)?.toArrayList() ?: v } }, {
        val error = it[0] as ReadableMap
        settled += "rejected " + (error.getString("code") ?: error.getString("message"))
    })

    private fun <T> proxy(type: Class<T>, answer: (String, Array<Any?>) -> Any?): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, a ->
            answer(m.name, a ?: arrayOf()) ?: if (m.returnType == Boolean::class.javaPrimitiveType) false else null
        })

    init {
        val mainQueue = MessageQueueThreadImpl.create(MessageQueueThreadSpec.mainThreadSpec()) { throw it }
        context.initializeWithInstance(proxy(CatalystInstance::class.java) { name, a ->
            when (name) {
                "getReactQueueConfiguration" -> proxy(ReactQueueConfiguration::class.java) { _, _ -> mainQueue }
                "getNativeModule" -> modules[a[0]]
                else -> null
            }
        })
    }

    @Test
    fun switchToMainActivityRunsTheSplashOutAndStartsMainActivity() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(100, splash.findViewById<ProgressBar>(R.id.progressBar).max)
        LifeCycleController(context).switchToMainActivity()
        val deadline = System.currentTimeMillis() + 10_000
        while (!splash.isFinishing && System.currentTimeMillis() < deadline) {
            Thread.sleep(2)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(splash.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertEquals("100%", splash.textView.text)
        assertEquals(99, splash.findViewById<ProgressBar>(R.id.progressBar).progress)
        assertTrue(splash.findViewById<TextView>(R.id.informationText).text.isNotEmpty())
        assertTrue(LifeCycleController.getCanSwitchToMainActivity())
    }

    @Test
    fun pushRewritesCustomLinksAndAppLinkingReadsIterablesPayload() {
        val itbl = """{"defaultAction":{"type":"openUrl","data":"custom:trip/7"}}"""
        val message = RemoteMessage(Bundle().apply { putString("itbl", itbl); putString("obmevan", "{\"trip\":7}") })
        Robolectric.buildService(ObmeVanFirebaseMessagingService::class.java).create().get().onMessageReceived(message)
        assertEquals(itbl.replace("custom:", "custom://"), IterableApi.getInstance().getPayloadData("itbl"))
        AppLinkingModule(context).getIterableRawData(promise())
        assertEquals(listOf("{\"trip\":7}"), settled)
    }

    @Test
    fun initializeHereThenUsageStatsCacheAndDispose() {
        val consent = ConsentEngineModule(context)
        modules[ConsentEngineModule::class.java] = consent
        modules[LocationModule::class.java] = LocationModule(context)
        val init = InitModule(context)
        val keys = mapOf("hereKeyID" to "id", "hereKeySecret" to "secret")
        init.initializeHERE(Arguments.makeNativeMap(mapOf("keys" to keys, "isSDCardEnabled" to false, "mapVersion" to null,
            "ignoreMapCache" to false, "cacheSizeInBytes" to 1024.0, "enabledFeatures" to listOf(0.0, 3.0))), promise())
        val engine = SDKNativeEngine.getSharedInstance()!!
        assertEquals(1024L, engine.options.cacheSizeInBytes)
        consent.getUserConsentState(promise())
        init.enableHEREUsageStats(true, promise())
        engine.countUsage(UsageStats.Feature.ROUTING, "calculateRoute", 300, 2000) // as a stand-in service reports it
        init.getHEREUsageStats(promise())
        val tile = File(engine.cacheFolder, "tile").apply { writeText("x") }
        init.clearHERECache(promise())
        assertFalse(tile.exists())
        init.disposeHERE()
        assertNull(SDKNativeEngine.getSharedInstance())
        init.enableHEREUsageStats(true, promise())
        val stats = hashMapOf("feature" to "ROUTING", "networkStats" to arrayListOf(hashMapOf(
            "methodCall" to "calculateRoute", "receivedBytes" to 2000.0, "sentBytes" to 300.0, "requestCounter" to 1.0)))
        assertEquals(listOf(null, settled[1], null, listOf(stats), null, "rejected Error enabling HERE usage stats"), settled)
        assertTrue(settled[1] is Number) // the consent engine answers once initializeHERE set it up
    }
}
