/*
 * Exposes the HERE SDK consent engine to JavaScript as the "ConsentEngine" module. Its three
 * promise methods read, grant or deny user consent and resolve with the state's value. init() must
 * run before any of them. Otherwise reading the lateinit engine throws inside the try, and the
 * promise is rejected.
 */
package com.obmevan.obmevan.features.location

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.here.sdk.consent.ConsentEngine

@ReactModule(name = ConsentEngineModule.NAME)
class ConsentEngineModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    companion object {
        const val NAME = "ConsentEngine"
    }
    /**
     * Set only by init(), and a second init() replaces it with a fresh engine.
     */
    private lateinit var engine: ConsentEngine

    fun init() {
        engine = ConsentEngine()
    }

    @ReactMethod
    fun getUserConsentState(promise: Promise) {
        try {
            promise.resolve(engine.userConsentState.value)
        } catch (e: Exception) {
            promise.reject(null, "Failed to get user consent", e)
        }
    }

    @ReactMethod
    fun grantUserConsent(promise: Promise) {
        try {
            val status = engine.grantUserConsent()
            // Resolves with the status returned by the grant call rather than re-reading
            // userConsentState.
            promise.resolve(status.value)
        } catch (e: Exception) {
            promise.reject(null, "Failed to grant user consent", e)
        }
    }

    @ReactMethod
    fun denyUserConsent(promise: Promise) {
        try {
            val status = engine.denyUserConsent()
            promise.resolve(status.value)
        } catch (e: Exception) {
            promise.reject(null, "Failed to deny user consent", e)
        }
    }

    override fun getName(): String {
        return NAME
    }
}
