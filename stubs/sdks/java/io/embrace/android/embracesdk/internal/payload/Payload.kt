// Stand-in for the Embrace SDK (not served by any registry): the session envelope that gating sanitizes,
// its metadata (the user's details) and its session payload.
package io.embrace.android.embracesdk.internal.payload

data class Envelope<T>(val metadata: EnvelopeMetadata? = null, val data: T)

data class EnvelopeMetadata(
    val userId: String? = null,
    val email: String? = null,
    val username: String? = null,
    val personas: Set<String>? = null,
)

class SessionPayload
