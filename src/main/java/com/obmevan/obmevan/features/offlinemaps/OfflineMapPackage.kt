/*
 * Registers the offline-map native module with React Native. createNativeModules returns a fresh
 * list holding one NavigateOfflineMapPackageModule bound to the given context. createViewManagers
 * returns an empty list, so no native views are exposed.
 */
package com.obmevan.obmevan.features.offlinemaps

import android.view.View

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager

class OfflineMapPackage : ReactPackage {

  override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> {
    val modules = mutableListOf<NativeModule>()
    modules.add(NavigateOfflineMapPackageModule(reactContext))
    return modules
  }

  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
    return ArrayList()
  }
}
