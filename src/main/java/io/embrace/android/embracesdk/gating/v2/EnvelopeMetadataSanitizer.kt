package io.embrace.android.embracesdk.gating.v2

import io.embrace.android.embracesdk.internal.payload.EnvelopeMetadata

/**
 * Gating of the envelope metadata: each user detail is kept only when its component is among the
 * enabled [components]; the others are dropped before the envelope is sent.
 */
internal class EnvelopeMetadataSanitizer(
    private val metadata: EnvelopeMetadata,
    private val components: Set<String>
) {
    fun sanitize(): EnvelopeMetadata = EnvelopeMetadata(
        userId = metadata.userId.takeIf { USER_ID in components },
        email = metadata.email.takeIf { USER_EMAIL in components },
        username = metadata.username.takeIf { USER_NAME in components },
        personas = metadata.personas.takeIf { USER_PERSONAS in components },
    )

    companion object {
        const val USER_ID = "user_id"
        const val USER_EMAIL = "user_email"
        const val USER_NAME = "user_name"
        const val USER_PERSONAS = "user_personas"
    }
}
