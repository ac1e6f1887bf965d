/*
 * Reads and writes RVLFlingEvent as a JSON object with two float fields, velocityX and velocityY.
 * fromJson matches each key against a prebuilt options table, parses it with one shared float
 * adapter, and builds the event only after the object closes. toJson writes both keys in a fixed
 * order. Both methods throw rather than return a partial value.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RVLFlingEventJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RVLFlingEvent>() {
    /**
     * The indices drive the when in fromJson: 0 is velocityX and 1 is velocityY.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("velocityX", "velocityY")

    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.java, emptySet(), "velocityX")

    override fun toString(): String {
        return buildString(35) {
            append("GeneratedJsonAdapter(").append("RVLFlingEvent").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): RVLFlingEvent {
        var velocityX: Float? = null
        var velocityY: Float? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key not in options returns -1, so an extra field such as "speed" is skipped
            // instead of causing a failure.
            when (reader.selectName(options)) {
                0 -> velocityX = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "velocityX", "velocityX", reader
                )
                1 -> velocityY = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "velocityY", "velocityY", reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, which throws here, so {"velocityX":1.5}
        // fails on velocityY.
        return RVLFlingEvent(
                            velocityX = velocityX ?: throw Util.missingProperty("velocityX", "velocityX", reader),
                            velocityY = velocityY ?: throw Util.missingProperty("velocityY", "velocityY", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RVLFlingEvent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("velocityX")
        floatAdapter.toJson(writer, value_.velocityX)
        writer.name("velocityY")
        floatAdapter.toJson(writer, value_.velocityY)
        writer.endObject()
    }
}
