/*
 * Lets JavaScript, under the module name AppLinking, read the URL the app was launched with and
 * Iterable payload data stored under the "obmevan" key. Both methods answer through a promise and
 * reject it if an exception is thrown.
 */
package com.obmevan.obmevan.features.linking

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.iterable.iterableapi.IterableApi

class AppLinkingModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    /**
     * launchURL is static and can be set from outside this module; until it is set, getInitialURL
     * resolves to null.
     */
    companion object {
        // URL the app was launched with, if any
        var launchURL:String? = null
    }
    override fun getName(): String {
        return "AppLinking"
    }

    @ReactMethod
    fun getInitialURL(promise: Promise) {
        try {
            promise.resolve(launchURL)
        } catch (e: Exception) {
            promise.reject(e)
        }
    }

    @ReactMethod
    fun getIterableRawData(promise: Promise) {
        try {
            // This reads from the shared IterableApi instance.
            val payloadData = IterableApi.getInstance().getPayloadData("obmevan")
            promise.resolve(payloadData)
        } catch (e: Exception) {
            promise.reject(e)
        }
    }
}
