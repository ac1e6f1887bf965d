/*
 * Reads and writes RVLLocation as a JSON object with latitude and longitude, using one
 * primitive-double adapter for both. fromJson records in a bitmask which keys it saw. If both keys
 * appear, it calls the ordinary constructor. Otherwise it calls the Kotlin default-argument
 * constructor, so missing fields take their declared 0.0 defaults. That constructor is looked up
 * by reflection once and then reused.
 */
package com.obmevan.obmevan.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RVLLocationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RVLLocation>() {
    private val options: JsonReader.Options = JsonReader.Options.of("latitude", "longitude")

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter<Double>(Double::class.javaPrimitiveType!!, emptySet(), "latitude")

    /**
     * Set on the first read that needs defaults and reused after that. It is volatile so other
     * threads see the stored reference.
     */
    @Volatile
    private var constructorRef: Constructor<RVLLocation>? = null

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("RVLLocation").append(')')
    }

    override fun fromJson(reader: JsonReader): RVLLocation {
        var latitude: Double? = 0.0
        var longitude: Double? = 0.0
        // All bits start set, and each key read clears its bit (latitude is bit 0, longitude is
        // bit 1), so a bit still set marks a parameter that needs its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude",
                        "latitude", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude",
                        "longitude", reader)
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc is -1 with bits 0 and 1 cleared, which means both keys were read. If only
        // latitude was read, the mask is -2 (0xfffffffe), and control falls through to the default
        // path.
        if (mask0 == 0xfffffffc.toInt()) {
            return RVLLocation(
                latitude = latitude!!,
                longitude = longitude!!
            )
        }
        val localConstructor: Constructor<RVLLocation> = this.constructorRef ?:
                RVLLocation::class.java.getDeclaredConstructor(Double::class.javaPrimitiveType,
                    Double::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The mask tells the constructor which parameters to replace with defaults, so the 0.0
        // placeholders passed for missing fields are ignored. The null fills the marker slot.
        return localConstructor.newInstance(
            latitude,
            longitude,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: RVLLocation?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("latitude")
        doubleAdapter.toJson(writer, value.latitude)
        writer.name("longitude")
        doubleAdapter.toJson(writer, value.longitude)
        writer.endObject()
    }
}
