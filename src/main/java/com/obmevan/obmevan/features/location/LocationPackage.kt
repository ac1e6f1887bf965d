/*
 * Registers the consent and location modules with React Native and adds no view managers.
 * HERELocationManager finds the LocationModule created here through getNativeModule, so dropping
 * it from this list would stop location events reaching JavaScript.
 */
package com.obmevan.obmevan.features.location

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager

class LocationPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> {
        return mutableListOf(
            ConsentEngineModule(reactContext),
            LocationModule(reactContext),
        )
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<View, ReactShadowNode<*>>> {
        return mutableListOf()
    }
}
