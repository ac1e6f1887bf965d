/*
 * Hosts the React Native root component "main" and does startup work before it renders: ad SDK and
 * App Center setup, an optional portrait lock, capturing a launch link, and possibly starting the
 * splash screen. The link is stored in AppLinkingModule.launchURL before the splash check runs,
 * and configuration changes are rebroadcast as an intent.
 */
package com.obmevan.obmevan

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.nfc.NfcAdapter
import android.os.Bundle
import android.util.Log

import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.facebook.react.modules.core.PermissionAwareActivity
import com.google.android.gms.ads.MobileAds
import com.microsoft.appcenter.AppCenter
import com.obmevan.obmevan.features.linking.AppLinkingModule

import io.embrace.android.embracesdk.annotation.StartupActivity

@StartupActivity
class MainActivity : ReactActivity(), DefaultHardwareBackBtnHandler,
    PermissionAwareActivity {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passes null instead of savedInstanceState, so no saved state is restored when the
        // activity is recreated.
        super.onCreate(null)
        Log.i("MainActivity", "Starting Main Activity")

        // Initialize Ad SDKs
        MobileAds.initialize(this)

        // The portrait_only boolean resource decides whether rotation is locked; SplashActivity
        // applies the same check.
        if (resources.getBoolean(R.bool.portrait_only)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        setInitialURL()
        AppCenter.start(
            application,
            "<APP_CENTER_APP_SECRET>"
        )
        // Only the first call in a process can start SplashActivity; see SplashScreenSingleton.
        SplashScreenSingleton.startupActivity(this)
    }

    private fun setInitialURL() {
        val action = intent.action
        val intentData = intent.data

        // For an NDEF discovery without data, launchURL is set to null, since intentData is null.
        if ((Intent.ACTION_VIEW == action && intentData != null) || NfcAdapter.ACTION_NDEF_DISCOVERED == action) {
            AppLinkingModule.launchURL = intentData?.toString()
        }
    }

    /**
     * Returns the name of the main component registered from JavaScript. This is used to schedule
     * rendering of the component.
     */
    override fun getMainComponentName(): String = "main"

    /**
     * Returns the instance of the [ReactActivityDelegate]. We use [DefaultReactActivityDelegate]
     * which allows you to enable New Architecture with a single boolean flag (fabricEnabled)
     */
    override fun createReactActivityDelegate(): ReactActivityDelegate =
        DefaultReactActivityDelegate(this, mainComponentName, DefaultNewArchitectureEntryPoint.fabricEnabled)

    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Receivers of the "onConfigurationChanged" action get the new Configuration as the
        // parcelable "newConfig" extra.
        val intent = Intent("onConfigurationChanged")
        intent.putExtra("newConfig", newConfig)
        this.sendBroadcast(intent)
    }

    companion object {
        const val TAG: String = "MainActivity"
    }
}
