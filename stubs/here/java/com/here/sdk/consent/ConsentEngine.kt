// Stand-in for the HERE SDK (not served by any registry): the user's consent to data collection.
package com.here.sdk.consent

import com.here.sdk.core.errors.InstantiationErrorException

class Consent {
    enum class UserReply { GRANTED, DENIED, NOT_HANDLED, REQUESTING; val value get() = ordinal }
}

enum class ConsentStatus { OK, FAILED; val value get() = ordinal }

class ConsentEngine @Throws(InstantiationErrorException::class) constructor() {
    var userConsentState = Consent.UserReply.NOT_HANDLED
        private set

    fun grantUserConsent(): ConsentStatus { userConsentState = Consent.UserReply.GRANTED; return ConsentStatus.OK }
    fun denyUserConsent(): ConsentStatus { userConsentState = Consent.UserReply.DENIED; return ConsentStatus.OK }
}
