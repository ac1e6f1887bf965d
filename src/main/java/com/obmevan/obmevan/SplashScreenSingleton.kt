/*
 * Starts SplashActivity at most once per process: init sets shouldStart on first use, and
 * startupActivity clears it after one call, launching the splash only if LifeCycleController does
 * not yet allow switching to MainActivity.
 */
package com.obmevan.obmevan

import android.content.Context
import android.content.Intent

import androidx.core.content.ContextCompat

import com.obmevan.obmevan.features.lifecycle.LifeCycleController

object SplashScreenSingleton {
    private var shouldStart = false

    init {
        println("Singleton class invoked.");
        shouldStart = true
    }

    public fun startupActivity(context: Context) {
        if (shouldStart) {
            if (!LifeCycleController.getCanSwitchToMainActivity()) {
                val splashIntent = Intent(context, SplashActivity::class.java)
                ContextCompat.startActivity(context, splashIntent, null)
            }
            shouldStart = false
        }
    }
}
