package com.obmevan.obmevan

import com.facebook.react.bridge.Arguments
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NativeArgumentsTest {
    @Test
    fun nativeMapRoundTrips() {
        val map = Arguments.makeNativeMap(
            mapOf("s" to "x", "n" to 2, "b" to true, "z" to null, "m" to mapOf("d" to 1.5), "a" to listOf(1, "y"))
        )
        assertEquals("x", map.getString("s"))
        assertEquals(2, map.getInt("n"))
        assertEquals(1.5, map.getMap("m")!!.getDouble("d"), 0.0)
        assertEquals("y", map.getArray("a")!!.getString(1))
        assertEquals(
            hashMapOf("s" to "x", "n" to 2.0, "b" to true, "z" to null, "m" to hashMapOf("d" to 1.5), "a" to arrayListOf(1.0, "y")),
            map.toHashMap()
        )
        val copy = Arguments.createMap().apply { merge(map) }
        assertEquals(map.toHashMap(), copy.toHashMap())
    }
}
