/*
 * Converts RVLCategoryQuery to and from one JSON object with five named fields, handing each
 * field's value to a Moshi adapter that is resolved once when the class is built. Reading matches
 * names against a fixed options table, gathers values into nullable locals and skips unknown
 * names. It builds the query only after the object closes, so a missing required field fails at
 * the end. Writing emits all five names in one fixed order.
 */
package com.obmevan.obmevan.features.search

import com.obmevan.obmevan.domain.RVLBoundingBox
import com.obmevan.obmevan.domain.RVLLocation
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [RVLCategoryQuery].
 *
 * @property options JsonReader.Options
 * @property rVLLocationAdapter JsonAdapter<RVLLocation>
 * @property nullableRVLBoundingBoxAdapter JsonAdapter<RVLBoundingBox?>
 * @property listOfStringAdapter JsonAdapter<List<String>>
 * @property intAdapter JsonAdapter<Int>
 * @property booleanAdapter JsonAdapter<Boolean>
 */
class RVLCategoryQueryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RVLCategoryQuery>() {
    
    /**
     * The index order here is what selectName returns in fromJson: location 0, geoBox 1,
     * categories 2, limit 3, isOffline 4. Reordering these strings without changing the when
     * branches would put values into the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "location",
            "geoBox",
            "categories",
            "limit",
            "isOffline"
        )

    private val rVLLocationAdapter: JsonAdapter<RVLLocation> = moshi.adapter(
        RVLLocation::class.java,
        emptySet(),
        "location"
    )

    /**
     * Nullable because geoBox is optional: fromJson stores whatever this adapter returns, null
     * included, and never throws for it.
     */
    private val nullableRVLBoundingBoxAdapter: JsonAdapter<RVLBoundingBox?> = moshi.adapter(
        RVLBoundingBox::class.java,
        emptySet(),
        "geoBox"
    )

    /**
     * Types.newParameterizedType builds the generic List<String> type, which a plain class literal
     * cannot express because of erasure.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "categories"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "limit"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "isOffline"
    )

    /**
     * Every local starts as null, so after the loop a null means the name never appeared; for
     * geoBox it can also mean an explicit JSON null.
     */
    override fun fromJson(reader: JsonReader): RVLCategoryQuery {
        reader.beginObject()
        var location: RVLLocation? = null
        var geoBox: RVLBoundingBox? = null
        var categories: List<String>? = null
        var limit: Int? = null
        var isOffline: Boolean? = null

        while (reader.hasNext()) {
            // If a name appears twice, it is read again and the later value overwrites the earlier
            // one.
            when (reader.selectName(options)) {
                // A JSON null for a required field throws at once, at that field, instead of
                // waiting for the missing-property check after the loop.
                0 -> location = rVLLocationAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "location",
                    "location",
                    reader
                )
                1 -> geoBox = nullableRVLBoundingBoxAdapter.fromJson(reader)
                2 -> categories = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "categories",
                    "categories",
                    reader
                )
                3 -> limit =
                    intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limit", "limit", reader)
                4 -> isOffline =
                    booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isOffline",
                        "isOffline",
                        reader
                    )
                -1 -> {
                    // An unknown name is consumed along with its whole value, however deeply
                    // nested, so extra input fields are ignored rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: {"location":{...},"categories":[],"limit":5} arrives here with isOffline still
        // null, so missingProperty throws for isOffline. Only geoBox may be absent.
        return RVLCategoryQuery(
            location = location ?: throw Util.missingProperty("location", "location", reader),
            geoBox = geoBox,
            categories = categories ?: throw Util.missingProperty("categories", "categories", reader),
            limit = limit ?: throw Util.missingProperty("limit", "limit", reader),
            isOffline = isOffline ?: throw Util.missingProperty("isOffline", "isOffline", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RVLCategoryQuery?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Names are written in the same order as options. The geoBox name is written even when its
        // value is null, and its adapter decides the value.
        writer.beginObject()
        writer.name("location")
        rVLLocationAdapter.toJson(writer, value_.location)
        writer.name("geoBox")
        nullableRVLBoundingBoxAdapter.toJson(writer, value_.geoBox)
        writer.name("categories")
        listOfStringAdapter.toJson(writer, value_.categories)
        writer.name("limit")
        intAdapter.toJson(writer, value_.limit)
        writer.name("isOffline")
        booleanAdapter.toJson(writer, value_.isOffline)
        writer.endObject()
    }

    /**
     * The 38 is only the builder's initial capacity; the result is
     * GeneratedJsonAdapter(RVLCategoryQuery).
     */
    override fun toString(): String =
        StringBuilder(38).append("GeneratedJsonAdapter(").append("RVLCategoryQuery").append(')').toString()
}
