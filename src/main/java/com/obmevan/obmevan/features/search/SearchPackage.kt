/*
 * Registers the search bridge with React Native: the package supplies exactly one native module,
 * SearchEngineModule, built with the given context, and no view managers.
 */
package com.obmevan.obmevan.features.search

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class SearchPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> {
        val modules: MutableList<NativeModule> = ArrayList()

        modules.add(SearchEngineModule(reactContext))

        return modules
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<*, *>> {
        // The list is empty because this package adds no native UI components.
        return ArrayList()
    }
}
