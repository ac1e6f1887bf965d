/*
 * Maps RVLMarker3DModel to and from a JSON object with four required keys. fromJson reads names in
 * any order, sends each by its index in options to a type-specific adapter, and skips keys it does
 * not know. Each field stays nullable until endObject, and any field still null then raises a
 * missing-property error naming that key. toJson always writes the four keys in declaration order.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RVLMarker3DModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RVLMarker3DModel>() {
    /**
     * Indices 0 to 3 match the when branches below, so reordering these names means renumbering
     * those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("geometryFile", "textureFile",
        "scaleFactor", "type")

    /**
     * Shared by both file-name fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "geometryFile")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
        emptySet(), "scaleFactor")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "type")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("RVLMarker3DModel").append(')') }

    override fun fromJson(reader: JsonReader): RVLMarker3DModel {
        reader.beginObject()
        var geometryFile: String? = null
        var textureFile: String? = null
        var scaleFactor: Double? = null
        var type: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here fails immediately with unexpectedNull, before any later keys
                // are read.
                0 -> geometryFile = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("geometryFile", "geometryFile", reader)
                1 -> textureFile = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("textureFile", "textureFile", reader)
                2 -> scaleFactor = doubleAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("scaleFactor", "scaleFactor", reader)
                // "type" must fit an Int; Moshi's int adapter rejects fractional or out-of-range
                // numbers.
                3 -> type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                    reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes nested objects and arrays whole, so the next hasNext sees
                    // the following name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"geometryFile":"a","textureFile":"b","type":2} arrives here with
        // scaleFactor still null and throws missingProperty for "scaleFactor".
        return RVLMarker3DModel(
            geometryFile = geometryFile ?: throw Util.missingProperty("geometryFile",
                "geometryFile", reader),
            textureFile = textureFile ?: throw Util.missingProperty("textureFile", "textureFile",
                reader),
            scaleFactor = scaleFactor ?: throw Util.missingProperty("scaleFactor", "scaleFactor",
                reader),
            type = type ?: throw Util.missingProperty("type", "type", reader)
        )
    }

    /**
     * Rejects null instead of writing JSON null; wrap with nullSafe() for nullable output.
     */
    override fun toJson(writer: JsonWriter, value_: RVLMarker3DModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("geometryFile")
        stringAdapter.toJson(writer, value_.geometryFile)
        writer.name("textureFile")
        stringAdapter.toJson(writer, value_.textureFile)
        writer.name("scaleFactor")
        doubleAdapter.toJson(writer, value_.scaleFactor)
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
