/*
 * Gives React Native JavaScript, under the name LifeCycleController, a way to mark that the main
 * activity may be shown and a way to restart the whole process. The flag lives in the companion
 * object so native code can read it through getCanSwitchToMainActivity without a module instance.
 */
package com.obmevan.obmevan.features.lifecycle

import android.content.Intent
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class LifeCycleController(
    private val reactContext: ReactApplicationContext
) : ReactContextBaseJavaModule(reactContext) {
    companion object {
        /**
         * Process-wide; it starts false, only switchToMainActivity sets it, and nothing here
         * resets it.
         */
        private var canSwitchToMainActivity = false
        fun getCanSwitchToMainActivity(): Boolean {
            return canSwitchToMainActivity
        }
    }

    override fun getName(): String {
        return "LifeCycleController"
    }

    @ReactMethod
    fun switchToMainActivity() {
        canSwitchToMainActivity = true

        Intent("finish_progressbar").apply {
            // Limiting the broadcast to this package keeps it inside the app.
            setPackage(reactContext.packageName)
            reactApplicationContext.sendBroadcast(this)
        }
    }

    @ReactMethod
    fun restartApp() {
        val context = reactApplicationContext
        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        // Throws NullPointerException if the package has no launch intent.
        val restartIntent = Intent.makeRestartActivityTask(launchIntent!!.component)
        context.startActivity(restartIntent)
        // The process exits right after the relaunch is started, which also discards in-memory
        // state such as the companion flag.
        Runtime.getRuntime().exit(0)
    }
}
