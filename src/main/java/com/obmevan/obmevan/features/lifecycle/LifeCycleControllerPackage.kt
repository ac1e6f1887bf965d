/*
 * Registers LifeCycleController with React Native so JavaScript can call it, adding one native
 * module and no view managers.
 */
package com.obmevan.obmevan.features.lifecycle

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class LifeCycleControllerPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> {
        val list: MutableList<NativeModule> = mutableListOf()
        // Each call builds a new module bound to the given context.
        list.add(LifeCycleController(reactContext))
        return list
    }

    override fun createViewManagers(reactContext: ReactApplicationContext) = emptyList<ViewManager<*,*>>()
}
