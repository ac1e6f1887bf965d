/*
 * Reads and writes an RVLSegmentReference as a JSON object with a string id and an integer
 * direction, using a String adapter and an Int adapter obtained from Moshi. Reading skips
 * unrecognised keys and fails if either key is null or missing. Writing emits id before direction.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RVLSegmentReferenceJsonAdapter(moshi: Moshi) : JsonAdapter<RVLSegmentReference>() {

    private val options: JsonReader.Options
    private val stringAdapter: JsonAdapter<String>
    private val intAdapter: JsonAdapter<Int>

    init {
        // The index order matters, because selectName maps id to 0 and direction to 1 to match the
        // when branches.
        this.options = JsonReader.Options.of("id", "direction")
        this.stringAdapter = moshi.adapter(String::class.java, emptySet(), "id")
        this.intAdapter = moshi.adapter(Int::class.java, emptySet(), "direction")
    }

    override fun toString(): String {
        val s = StringBuilder(41)
        s.append("GeneratedJsonAdapter(RVLSegmentReference")
        return s.append(')').toString()
    }

    override fun fromJson(reader: JsonReader): RVLSegmentReference? {
        var id: String? = null
        var direction: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> id = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                // Later duplicates win: {"id":"a","direction":1,"direction":2} yields direction 2.
                1 -> direction = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("direction", "direction", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both checks run after the whole object has been consumed, so {"id":"a"} fails for the
        // missing direction only at this point.
        return RVLSegmentReference(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            direction = direction ?: throw Util.missingProperty("direction", "direction", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RVLSegmentReference?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.stringAdapter.toJson(writer, value_.id)
        writer.name("direction")
        this.intAdapter.toJson(writer, value_.direction)
        writer.endObject()
    }
}
