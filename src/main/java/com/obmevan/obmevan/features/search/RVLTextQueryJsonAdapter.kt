/*
 * Converts RVLTextQuery to and from JSON with Moshi, building one sub-adapter per field type from
 * the supplied Moshi. fromJson collects keys in any order, throws on an explicit null or an absent
 * key for any of the five fields, skips unknown keys, and constructs the query only after the
 * object closes. toJson writes the five keys in a fixed order. Every field is required in both
 * directions.
 */
package com.obmevan.obmevan.features.search

import com.obmevan.obmevan.domain.RVLLocation
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class RVLTextQueryJsonAdapter(moshi: Moshi) : JsonAdapter<RVLTextQuery>() {
    /**
     * Indices here must match the when branches in fromJson; for example "limit" is index 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("text", "location", "countryCodes",
            "limit", "isOffline")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "text")

    /**
     * The nested location object is read and written entirely by whatever adapter Moshi resolves
     * for RVLLocation.
     */
    private val rVLLocationAdapter: JsonAdapter<RVLLocation> = moshi.adapter(RVLLocation::class.java,
        emptySet(), "location")

    /**
     * The element type is the boxed Integer because a Java generic type argument cannot be
     * primitive.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
            emptySet(), "countryCodes")

    /**
     * Int::class.java is the primitive int type, so Moshi supplies its int adapter and a value
     * must fit in an Int.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "limit")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isOffline")

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("RVLTextQuery").append(')') }

    /**
     * A repeated key overwrites its earlier value. If several fields are absent, only the first in
     * constructor order is reported; for example, missing location and countryCodes reports
     * location.
     */
    override fun fromJson(reader: JsonReader): RVLTextQuery {
        var text: String? = null
        var location: RVLLocation? = null
        var countryCodes: List<Int>? = null
        var limit: Int? = null
        var isOffline: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    text = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("text", "text",
                                reader)
                1 ->
                    location = rVLLocationAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("location", "location", reader)
                2 ->
                    countryCodes = listOfIntAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("countryCodes", "countryCodes", reader)
                3 ->
                    limit = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("limit", "limit",
                                reader)
                4 ->
                    isOffline =
                            booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("isOffline", "isOffline", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object is closed before the required fields are checked, so the whole object is
        // consumed before any missing property is raised.
        reader.endObject()
        return RVLTextQuery(
                text = text ?: throw Util.missingProperty("text", "text", reader),
                location = location ?: throw Util.missingProperty("location", "location", reader),
                countryCodes = countryCodes ?: throw Util.missingProperty("countryCodes",
                    "countryCodes", reader),
                limit = limit ?: throw Util.missingProperty("limit", "limit", reader),
                isOffline = isOffline ?: throw Util.missingProperty("isOffline", "isOffline",
                    reader)
        )
    }

    /**
     * A null query throws here. Every key is written, and the order of calls below fixes the order
     * of the keys in the output.
     */
    override fun toJson(writer: JsonWriter, value_: RVLTextQuery?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.name("location")
        // The location is written as a nested object by the RVLLocation adapter, between the
        // writer.name call above and the next key.
        rVLLocationAdapter.toJson(writer, value_.location)
        writer.name("countryCodes")
        listOfIntAdapter.toJson(writer, value_.countryCodes)
        writer.name("limit")
        intAdapter.toJson(writer, value_.limit)
        writer.name("isOffline")
        booleanAdapter.toJson(writer, value_.isOffline)
        writer.endObject()
    }
}
