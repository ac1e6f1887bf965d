// Stand-in for the HERE SDK (not served by any registry): the user's consent to data collection,
// kept on the device (shared preferences of the SDK engine's context).
package com.here.sdk.consent

import android.content.Context
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.errors.InstantiationErrorException

class Consent {
    enum class UserReply { GRANTED, DENIED, NOT_HANDLED, REQUESTING; val value get() = ordinal }
}

enum class ConsentStatus { OK, FAILED; val value get() = ordinal }

/** Needs the shared SDKNativeEngine, like the SDK's own engine. */
class ConsentEngine @Throws(InstantiationErrorException::class) constructor() {
    private val preferences = (SDKNativeEngine.getSharedInstance() ?: throw InstantiationErrorException("SDKNativeEngine is not initialized"))
        .context.getSharedPreferences("here_sdk_consent", Context.MODE_PRIVATE)

    val userConsentState: Consent.UserReply
        get() = Consent.UserReply.valueOf(preferences.getString(KEY, null) ?: Consent.UserReply.NOT_HANDLED.name)

    fun grantUserConsent() = reply(Consent.UserReply.GRANTED)
    fun denyUserConsent() = reply(Consent.UserReply.DENIED)

    private fun reply(reply: Consent.UserReply) =
        if (preferences.edit().putString(KEY, reply.name).commit()) ConsentStatus.OK else ConsentStatus.FAILED

    private companion object { const val KEY = "userReply" }
}
