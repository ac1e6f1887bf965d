/*
 * Registers AppLinkingModule with React Native, providing one native module and no view managers.
 */
package com.obmevan.obmevan.features.linking

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager

class AppLinkingPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> {
        // A new list and module are made on each call, and toMutableList supplies the mutable
        // return type.
        return listOf<NativeModule>(
            AppLinkingModule(reactContext)
        ).toMutableList()
    }

    /**
     * The list is empty because this package adds no native views.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<View, ReactShadowNode<*>>> {
        return mutableListOf()
    }
}
