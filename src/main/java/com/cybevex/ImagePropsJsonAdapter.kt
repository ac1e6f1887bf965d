/*
 * Converts ImageProps to and from a JSON object whose single required field is uri, using Moshi's
 * string adapter; other names are skipped when reading.
 */
package com.cybevex

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ImagePropsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ImageProps>() {
    private val options: JsonReader.Options = JsonReader.Options.of("uri")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "uri",
        )

    override fun toString(): String = buildString(32) { append("GeneratedJsonAdapter(ImageProps)") }

    override fun fromJson(reader: JsonReader): ImageProps {
        // Stays null until a uri name is read.
        var uri: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for uri throws here, before the missing-property check below.
                0 -> uri = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "uri",
                    "uri",
                    reader,
                )
            }
        }
        reader.endObject()
        // uri has no default, so an object without it fails with a missing-property error rather
        // than being built.
        return ImageProps(
            uri = uri ?: throw Util.missingProperty("uri", "uri", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: ImageProps?,
    ) {
        // Writing a null ImageProps throws; callers who need JSON null must use nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uri")
        stringAdapter.toJson(writer, value_.uri)
        writer.endObject()
    }
}
