/*
 * Reads and writes an RVLSize as a JSON object with numeric width and height. Both values go
 * through one Double adapter from Moshi. Reading skips other keys and fails on a null or absent
 * width or height, and writing emits width and then height.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RVLSizeJsonAdapter(moshi: Moshi) : JsonAdapter<RVLSize>() {

    private val options: JsonReader.Options
    private val doubleAdapter: JsonAdapter<Double>

    init {
        this.options = JsonReader.Options.of("width", "height")
        // One adapter covers both fields because they share the Double type; the "width" label
        // names only this lookup, yet the same adapter also reads and writes height.
        this.doubleAdapter = moshi.adapter(Double::class.java, emptySet(), "width")
    }

    override fun toString(): String {
        val s = StringBuilder(29)
        s.append("GeneratedJsonAdapter(RVLSize")
        return s.append(')').toString()
    }

    override fun fromJson(reader: JsonReader): RVLSize? {
        var width: Double? = null
        var height: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Example: {"width":3.5,"height":2,"depth":1} sets width to 3.5 and height to 2.0, and
            // skips depth through the -1 branch.
            when (reader.selectName(this.options)) {
                0 -> width = this.doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width", reader)
                1 -> height = this.doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RVLSize(
            width = width ?: throw Util.missingProperty("width", "width", reader),
            height = height ?: throw Util.missingProperty("height", "height", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RVLSize?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("width")
        this.doubleAdapter.toJson(writer, value_.width)
        writer.name("height")
        this.doubleAdapter.toJson(writer, value_.height)
        writer.endObject()
    }
}
