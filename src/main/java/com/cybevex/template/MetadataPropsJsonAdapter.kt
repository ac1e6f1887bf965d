/*
 * Maps MetadataProps to a JSON object with one required key, place, whose value goes through the
 * PlaceProps adapter from Moshi.
 */
package com.cybevex.template

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MetadataPropsJsonAdapter(moshi: Moshi) : JsonAdapter<MetadataProps>() {

    private val options: JsonReader.Options = JsonReader.Options.of("place")

    private val placePropsAdapter: JsonAdapter<PlaceProps> =
        moshi.adapter(PlaceProps::class.java, emptySet(), "place")

    /**
     * The capacity 35 is the exact length: a 21-character prefix, 13 characters for the class name
     * and the closing parenthesis.
     */
    override fun toString(): String =
        buildString(35) { append("GeneratedJsonAdapter(").append("MetadataProps").append(')') }

    override fun fromJson(reader: JsonReader): MetadataProps {
        var place: PlaceProps? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for place fails right away. If place is repeated, the last value is
                // kept.
                0 -> place = placePropsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("place", "place", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without place, such as {}, reaches this point with place still null and fails
        // as a missing property.
        return MetadataProps(place = place ?: throw Util.missingProperty("place", "place", reader))
    }

    override fun toJson(writer: JsonWriter, value: MetadataProps?) {
        // Only a non-null value can be written, so a caller holding a possibly null value must use
        // the nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("place")
        placePropsAdapter.toJson(writer, value.place)
        writer.endObject()
    }
}
