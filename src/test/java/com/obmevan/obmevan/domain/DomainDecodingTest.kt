/*
 * Checks that LookAtCameraUpdate decodes through Moshi from a map shaped like the JavaScript
 * payload, where every number is a double. It also checks that a missing animation decodes to
 * null, while a missing required field throws JsonDataException.
 */
package com.obmevan.obmevan.domain

import com.obmevan.obmevan.ext.MoshiParser
import com.obmevan.obmevan.features.turnbyturn.RVLMapAnimation
import com.squareup.moshi.JsonDataException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class DomainDecodingTest {
    /** The map as JavaScript sends it: numbers arrive as doubles. */
    private fun decode(map: Map<String, Any?>): LookAtCameraUpdate? =
        MoshiParser.fromJsonString(MoshiParser.toJsonString(map, Map::class.java)!!, LookAtCameraUpdate::class.java)

    @Test
    fun jsMapDecodesThroughTheCheckedInAdapter() {
        // decode turns the map into a JSON string first, so decoding goes through the same adapter
        // a JSON payload would. Its !! fails the test if serialisation gives null.
        val update = decode(
            mapOf(
                "location" to mapOf("latitude" to 52.5, "longitude" to 13.4),
                "focusX" to 0.5, "focusY" to 0.25,
                "animation" to mapOf("duration" to 300.0, "type" to 2.0),
            )
        )
        // The doubles 300.0 and 2.0 must come out as the integer fields of RVLMapAnimation, so
        // equality shows the adapter narrows them.
        assertEquals(LookAtCameraUpdate(RVLLocation(52.5, 13.4), 0.5, 0.25, RVLMapAnimation(300, 2)), update)
    }

    @Test
    fun optionalAnimationMayBeAbsentButRequiredFieldsMayNot() {
        assertNull(decode(mapOf("location" to emptyMap<String, Any>(), "focusX" to 0.0, "focusY" to 0.0))!!.animation)
        try {
            decode(mapOf("location" to emptyMap<String, Any>(), "focusX" to 0.0))
            // Reached only if decoding without focusY returns instead of throwing. AssertionError
            // is not a JsonDataException, so the catch below lets it fail the test.
            throw AssertionError("focusY is required")
        } catch (expected: JsonDataException) {
        }
    }
}
