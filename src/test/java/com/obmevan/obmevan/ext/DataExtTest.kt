/*
 * Tests the extension conversions that read bridge data. toHereMapsConfig is fed a JavaOnlyMap
 * built as JavaScript sends it. The GeoBox conversions are checked both ways between
 * RVLBoundingBox and the SDK type.
 */
package com.obmevan.obmevan.ext

import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.here.sdk.core.GeoBox
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.engine.LayerConfiguration
import com.obmevan.obmevan.domain.HereMapsConfig
import com.obmevan.obmevan.domain.RVLBoundingBox
import com.obmevan.obmevan.domain.RVLLocation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class DataExtTest {
    /** The init config as JavaScript sends it: numbers arrive as doubles. */
    private fun config(keys: JavaOnlyMap?) = JavaOnlyMap.of(
        "keys", keys, "isSDCardEnabled", true, "mapVersion", "42", "ignoreMapCache", false,
        "cacheSizeInBytes", 1024.0, "enabledFeatures", JavaOnlyArray.of(0.0, 3.0),
    )

    @Test
    fun hereMapsConfigReadsEveryFieldAndThrowsOnAMissingKey() {
        // The config sends enabledFeatures as 0.0 and 3.0 and expects features[0] and features[3],
        // so each double must be read as an index into the enum's declaration order.
        val features = LayerConfiguration.Feature.values()
        // cacheSizeInBytes arrives as 1024.0 and must become the Long 1024L. The string and
        // boolean fields pass through unchanged.
        assertEquals(
            HereMapsConfig("id", "secret", true, "42", false, 1024L, listOf(features[0], features[3])),
            config(JavaOnlyMap.of("hereKeyID", "id", "hereKeySecret", "secret")).toHereMapsConfig(),
        )
        // A keys map without hereKeySecret and a null keys map both surface as
        // NullPointerException rather than a default value.
        assertThrows(NullPointerException::class.java) { config(JavaOnlyMap.of("hereKeyID", "id")).toHereMapsConfig() }
        assertThrows(NullPointerException::class.java) { config(null).toHereMapsConfig() }
    }

    @Test
    fun boundingBoxConversionsKeepTheCorners() {
        val box = RVLBoundingBox(RVLLocation(47.1, 8.2), RVLLocation(48.3, 9.4))
        val geoBox = box.toGeoBox()
        // The first corner of the box must become the first GeoBox corner, and the second the
        // second. Converting back must give a box equal to the original.
        assertEquals(GeoBox(GeoCoordinates(47.1, 8.2), GeoCoordinates(48.3, 9.4)), geoBox)
        assertEquals(box, geoBox.toRVLBoundingBox())
    }
}
