/*
 * Sets up the process-wide React Native host and runs startup work once per process in onCreate.
 * The host loads the "index" JS module with Hermes, without developer support or the new
 * architecture. It takes its bundle path from CodePush and registers the autolinked packages plus
 * the app's own feature packages. onCreate starts Embrace and deletes local Realm files when a
 * stored flag asks for it. It then loads native libraries, initializes Flipper, registers
 * orientation lifecycle callbacks and gives Iterable the context.
 */
package com.obmevan.obmevan

import android.app.Application
import android.util.Log

import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactHost
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.react.flipper.ReactNativeFlipper
import com.facebook.soloader.SoLoader
import com.iterable.iterableapi.IterableApi
import com.microsoft.codepush.react.CodePush
import com.obmevan.obmevan.ext.getAppPreferences
import com.obmevan.obmevan.features.ad.AdViewManagerPackage
import com.obmevan.obmevan.features.audio.AudioManagerPackage
import com.obmevan.obmevan.features.configuration.AppConfigPackage
import com.obmevan.obmevan.features.init.InitPackage
import com.obmevan.obmevan.features.lifecycle.LifeCycleControllerPackage
import com.obmevan.obmevan.features.linking.AppLinkingPackage
import com.obmevan.obmevan.features.location.LocationPackage
import com.obmevan.obmevan.features.maps.MapViewManagerPackage
import com.obmevan.obmevan.features.offlinemaps.OfflineMapPackage
import com.obmevan.obmevan.features.search.SearchPackage
import com.obmevan.obmevan.features.turnbyturn.TBTPackage

import io.embrace.android.embracesdk.Embrace

import org.wonday.orientation.OrientationActivityLifecycle

import java.io.File

class MainApplication : Application(), ReactApplication {
    /**
     * Single host shared by reactNativeHost and reactHost, so both use the same package list and
     * settings.
     */
    private val mReactNativeHost: ReactNativeHost = object : DefaultReactNativeHost(this) {
        // Starts from the autolinked PackageList and appends the eleven local packages to that
        // list in this order.
        override fun getPackages(): MutableList<ReactPackage> =
            PackageList(this).packages.apply {
                add(AppConfigPackage())
                add(LifeCycleControllerPackage())
                add(AdViewManagerPackage())
                add(InitPackage())
                add(AppLinkingPackage())
                add(MapViewManagerPackage())
                add(TBTPackage())
                add(OfflineMapPackage())
                add(AudioManagerPackage())
                add(LocationPackage())
                add(SearchPackage())
            }

        override fun getJSMainModuleName(): String = "index"

        override fun getUseDeveloperSupport(): Boolean = false

        override val isNewArchEnabled: Boolean = false
        override val isHermesEnabled: Boolean = true

        // CodePush chooses which JS bundle file the host loads.
        override fun getJSBundleFile(): String {
            return CodePush.getJSBundleFile()
        }
    }

    override val reactNativeHost: ReactNativeHost = mReactNativeHost

    /**
     * Built from mReactNativeHost on each access rather than stored in a field.
     */
    override val reactHost: ReactHost
        get() = DefaultReactHost.getDefaultReactHost(applicationContext, mReactNativeHost)

    override fun onCreate() {
        super.onCreate()
        Embrace.getInstance().start(
            this, false, Embrace.AppFramework.REACT_NATIVE
        );
        // Runs before SoLoader, Flipper and the React instance manager are touched in the lines
        // below, and before any activity starts.
        removeOutdatedDatabaseFile()
        SoLoader.init(this, false)
        ReactNativeFlipper.initializeFlipper(this, reactNativeHost.reactInstanceManager)
        registerActivityLifecycleCallbacks(OrientationActivityLifecycle.getInstance())
        IterableApi.setContext(this)
    }

    private fun deleteAppFile(fileName: String) {
        try {
            // Builds "<filesDir>/<fileName>". For example, "obmevan.realm" becomes
            // ".../files/obmevan.realm". The delete result is ignored, and a thrown error is only
            // logged.
            val path = String.format("%s/" + fileName, filesDir.absolutePath)
            val file = File(path)
            if (file.exists()) {
                file.delete()
            }
        } catch (e: Exception) {
            Log.w("MainApplication", "Failed to remove the realm file")
        }
    }

    private fun removeOutdatedDatabaseFile() {
        // The "shouldDropDB" flag defaults to false, so nothing is deleted unless it was stored as
        // true.
        if (getAppPreferences().getBoolean("shouldDropDB", false)) {
            deleteAppFile("obmevan.realm");
            deleteAppFile("default.realm");

            // Removing the flag makes the drop happen once; it is removed even if a delete failed,
            // since deleteAppFile swallows errors. apply() writes asynchronously.
            getAppPreferences().edit().apply {
                remove("shouldDropDB")
                apply()
            }
        }
    }
}
