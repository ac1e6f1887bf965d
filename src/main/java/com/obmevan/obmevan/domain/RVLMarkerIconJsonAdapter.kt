/*
 * Converts RVLMarkerIcon to and from a JSON object with uri and size keys, using a String adapter
 * and a primitive-int adapter from Moshi. fromJson accepts the keys in any order, skips unknown
 * ones and builds the icon only after the object ends. toJson writes uri, then size.
 */
package com.obmevan.obmevan.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RVLMarkerIconJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RVLMarkerIcon>() {
    private val options: JsonReader.Options = JsonReader.Options.of("uri", "size")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "uri")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "size")

    /**
     * The capacity of 35 is the exact length: 21 prefix characters, 13 for the name and one
     * parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("RVLMarkerIcon").append(')')
    }

    override fun fromJson(reader: JsonReader): RVLMarkerIcon {
        // Null here means the key has not been seen yet. Neither field has a default, so a field
        // left null ends in a missing-property error.
        var uri: String? = null
        var size: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null fails at once instead of being treated as an absent
                    // key.
                    uri = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uri", "uri", reader)
                }
                1 -> {
                    size = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RVLMarkerIcon(
            uri = uri ?: throw Util.missingProperty("uri", "uri", reader),
            size = size ?: throw Util.missingProperty("size", "size", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: RVLMarkerIcon?) {
        // Null values are rejected here; callers that need them wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("uri")
        stringAdapter.toJson(writer, value.uri)
        writer.name("size")
        intAdapter.toJson(writer, value.size)
        writer.endObject()
    }
}
