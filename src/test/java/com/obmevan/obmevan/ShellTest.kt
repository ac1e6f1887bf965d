package com.obmevan.obmevan

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.widget.ProgressBar
import android.widget.TextView
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.google.firebase.messaging.RemoteMessage
import com.iterable.iterableapi.IterableApi
import com.obmevan.obmevan.features.lifecycle.LifeCycleController
import com.obmevan.obmevan.features.linking.AppLinkingModule
import com.obmevan.obmevan.features.notifications.ObmeVanFirebaseMessagingService
import org.junit.Assert.assertEquals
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

    /** Values resolved and messages rejected, as JavaScript receives them. */
    private val settled = mutableListOf<Any?>()
    private val promise = PromiseImpl({ settled += it.firstOrNull() }, { settled += (it[0] as ReadableMap).getString("message") })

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
        AppLinkingModule(context).getIterableRawData(promise)
        assertEquals(listOf("{\"trip\":7}"), settled)
    }
}
