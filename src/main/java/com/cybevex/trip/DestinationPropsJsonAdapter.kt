/*
 * Maps DestinationProps to and from a JSON object with the string keys name and address, using one
 * shared String adapter for both fields. Reading accepts the keys in any order and ignores unknown
 * ones, but fails if either field is null or absent. Writing emits name, then address.
 */
package com.cybevex.trip

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DestinationPropsJsonAdapter(moshi: Moshi) : JsonAdapter<DestinationProps>() {
    /**
     * Index 0 selects name and index 1 selects address in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "address")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "name")

    /**
     * The capacity of 38 is the exact length: a 21-character prefix, a 16-character type name and
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("DestinationProps").append(')')
    }

    override fun fromJson(reader: JsonReader): DestinationProps {
        var name: String? = null
        var address: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null fails here at once, while an absent key fails only after
                // endObject, in the constructor call below.
                0 -> name = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("name", "name", reader)
                1 -> address = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("address", "address", reader)
            }
        }
        reader.endObject()
        return DestinationProps(
                name = name ?: throw Util.missingProperty("name", "name", reader),
                address = address ?: throw Util.missingProperty("address", "address", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DestinationProps?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("address")
        stringAdapter.toJson(writer, value_.address)
        writer.endObject()
    }
}
