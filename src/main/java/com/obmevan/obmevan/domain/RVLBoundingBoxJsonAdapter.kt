/*
 * Converts RVLBoundingBox to and from a JSON object with bottomLeft and topRight keys, and passes
 * each corner to one RVLLocation adapter taken from the Moshi instance. fromJson collects the two
 * corners with the keys in any order, then builds the box. toJson writes both keys in a fixed
 * order.
 */
package com.obmevan.obmevan.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RVLBoundingBoxJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RVLBoundingBox>() {
    /**
     * Order matters: selectName returns 0 for bottomLeft and 1 for topRight, which matches the
     * when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("bottomLeft", "topRight")

    private val rVLLocationAdapter: JsonAdapter<RVLLocation> = moshi.adapter<RVLLocation>(
        RVLLocation::class.java,
        emptySet(), "bottomLeft"
    )

    /**
     * The capacity of 36 is the exact length of the text: 21 characters for the prefix, 14 for the
     * class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("RVLBoundingBox").append(')')
    }

    override fun fromJson(reader: JsonReader): RVLBoundingBox {
        var bottomLeft: RVLLocation? = null

        var topRight: RVLLocation? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null under a present key fails at once, and a repeated key overwrites the
                // corner read earlier.
                0 -> bottomLeft = rVLLocationAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("bottomLeft", "bottomLeft", reader)

                1 -> topRight = rVLLocationAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("topRight", "topRight", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This runs only after the whole object is consumed, so a key that never appeared raises a
        // missing-property error here.
        return RVLBoundingBox(
            bottomLeft = bottomLeft ?: throw Util.missingProperty("bottomLeft", "bottomLeft", reader),
            topRight = topRight ?: throw Util.missingProperty("topRight", "topRight", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: RVLBoundingBox?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("bottomLeft")
        rVLLocationAdapter.toJson(writer, value.bottomLeft)
        writer.name("topRight")
        rVLLocationAdapter.toJson(writer, value.topRight)
        writer.endObject()
    }
}
