/*
 * Returns a copy of a session envelope whose metadata has been filtered by
 * EnvelopeMetadataSanitizer against the given component set.
 */
package io.embrace.android.embracesdk.gating.v2

import io.embrace.android.embracesdk.internal.payload.Envelope
import io.embrace.android.embracesdk.internal.payload.EnvelopeMetadata
import io.embrace.android.embracesdk.internal.payload.SessionPayload

/**
 * Facade that sanitizes the envelope metadata with [EnvelopeMetadataSanitizer].
 */
internal class EnvelopeSanitizerFacade(
    private val envelope: Envelope<SessionPayload>,
    private val components: Set<String>
) {
    fun sanitize(): Envelope<SessionPayload> {
        // Null metadata is swapped for a default EnvelopeMetadata, so sanitizing still yields
        // metadata.
        val metadata = envelope.metadata ?: EnvelopeMetadata()
        return envelope.copy(
            metadata = EnvelopeMetadataSanitizer(metadata, components).sanitize()
        )
    }
}
