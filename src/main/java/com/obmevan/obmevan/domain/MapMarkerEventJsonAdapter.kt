/*
 * Converts a MapMarkerEvent to and from a JSON object with the optional keys x and y, both handled
 * by one shared nullable Double adapter. Missing keys, JSON nulls and the empty object {} all
 * yield nulls rather than errors, and unknown keys are skipped. toJson writes both keys, emitting
 * null where a value is absent.
 */
package com.obmevan.obmevan.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MapMarkerEventJsonAdapter(moshi: Moshi) : JsonAdapter<MapMarkerEvent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("x", "y")

    /**
     * The adapter is requested under the name x but also serves y, which works because both fields
     * share the type Double?.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter<Double?>(Double::class.javaObjectType,
            emptySet(), "x")

    /**
     * The capacity 36 is 21 plus 14 plus 1 characters.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("MapMarkerEvent").append(')')
    }

    override fun fromJson(reader: JsonReader): MapMarkerEvent {
        var x: Double? = null
        var y: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> x = nullableDoubleAdapter.fromJson(reader)
                1 -> y = nullableDoubleAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MapMarkerEvent(
            x = x,
            y = y
        )
    }

    override fun toJson(writer: JsonWriter, value: MapMarkerEvent?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("x")
        nullableDoubleAdapter.toJson(writer, value.x)
        writer.name("y")
        nullableDoubleAdapter.toJson(writer, value.y)
        writer.endObject()
    }
}
