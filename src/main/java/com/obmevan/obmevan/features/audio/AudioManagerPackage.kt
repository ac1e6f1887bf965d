/*
 * Registers AudioManagerModule with React Native and adds no view managers.
 */
package com.obmevan.obmevan.features.audio

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class AudioManagerPackage : ReactPackage {
    /**
     * A new module on each call, so each React context that is built gets its own focus request.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(AudioManagerModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = listOf()
}
