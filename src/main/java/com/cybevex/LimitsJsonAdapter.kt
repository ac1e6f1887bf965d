/*
 * Reads and writes Limits as a one-key JSON object through Moshi's primitive Int adapter. Unknown
 * keys are skipped, and listLimit is required.
 */
package com.cybevex

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LimitsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Limits>() {
    private val options: JsonReader.Options = JsonReader.Options.of("listLimit")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType, emptySet(),
        "listLimit"
    )

    override fun toString(): String = "GeneratedJsonAdapter(Limits)"

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): Limits {
        var listLimit: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Because the Int adapter is primitive, an explicit null for listLimit is rejected
                // here, before the rest of the object is read.
                0 -> listLimit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "listLimit",
                    "listLimit", reader
                )

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reaching the end of the object with no listLimit key throws missingProperty. If the key
        // repeats, the last value wins.
        return Limits(
            listLimit ?: throw Util.missingProperty("listLimit", "listLimit", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Limits?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("listLimit")
        // The value is always written, since a primitive Int can never be null.
        intAdapter.toJson(writer, value_.listLimit)
        writer.endObject()
    }
}
