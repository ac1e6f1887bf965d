/*
 * Checks that sanitize keeps only the metadata fields whose component name is enabled, and passes
 * the session payload through as the same object.
 */
package io.embrace.android.embracesdk.gating.v2

import io.embrace.android.embracesdk.internal.payload.Envelope
import io.embrace.android.embracesdk.internal.payload.EnvelopeMetadata
import io.embrace.android.embracesdk.internal.payload.SessionPayload
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class EnvelopeSanitizerFacadeTest {
    @Test
    fun keepsOnlyTheUserDetailsOfEnabledComponents() {
        val session = SessionPayload()
        val envelope = Envelope(EnvelopeMetadata("42", "a@b.c", "ann", setOf("camper")), session)
        val sanitized = EnvelopeSanitizerFacade(envelope, setOf("user_id", "user_personas")).sanitize()
        // With user_id and user_personas enabled, the other two metadata fields fall back to their
        // defaults.
        assertEquals(EnvelopeMetadata(userId = "42", personas = setOf("camper")), sanitized.metadata)
        assertSame(session, sanitized.data)
        // No metadata at all: the sanitizer gets an empty block and returns it empty.
        assertEquals(EnvelopeMetadata(), EnvelopeSanitizerFacade(Envelope(null, session), setOf("user_id")).sanitize().metadata)
    }
}
