/*
 * Reads and writes a MapLoadSceneEvent as a JSON object with the keys scheme and error. scheme is
 * required and non-null, so a JSON null or a missing key throws. error may be null or absent, and
 * in both cases it stays null. Unknown keys are skipped, and toJson always writes both keys,
 * emitting null when there is no error.
 */
package com.obmevan.obmevan.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MapLoadSceneEventJsonAdapter(moshi: Moshi) : JsonAdapter<MapLoadSceneEvent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("scheme", "error")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
            "scheme")

    /**
     * Int::class.javaObjectType asks Moshi for the boxed Integer adapter, which can read and write
     * JSON null, unlike the primitive int adapter above.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
            emptySet(), "error")

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("MapLoadSceneEvent").append(')')
    }

    override fun fromJson(reader: JsonReader): MapLoadSceneEvent {
        var scheme: Int? = null
        var error: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> scheme = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("scheme", "scheme", reader)
                // There is no null check here, so an explicit "error": null and an absent error
                // both produce a null field.
                1 -> error = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MapLoadSceneEvent(
                scheme = scheme ?: throw Util.missingProperty("scheme", "scheme", reader),
                error = error
        )
    }

    override fun toJson(writer: JsonWriter, value: MapLoadSceneEvent?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("scheme")
        intAdapter.toJson(writer, value.scheme)
        writer.name("error")
        nullableIntAdapter.toJson(writer, value.error)
        writer.endObject()
    }
}
