/*
 * Reads and writes RVLMapMeasureRange as a JSON object whose "min" and "max" numbers are both
 * required and non-null. fromJson collects values in a loop, skips unknown keys and builds the
 * range only after endObject. toJson writes min, then max.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RVLMapMeasureRangeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RVLMapMeasureRange>() {
    private val options: JsonReader.Options = JsonReader.Options.of("min", "max")

    /**
     * A single Double adapter handles both keys, since they share a type.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
        emptySet(), "min")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("RVLMapMeasureRange").append(')') }

    override fun fromJson(reader: JsonReader): RVLMapMeasureRange {
        reader.beginObject()
        var min: Double? = null
        var max: Double? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for "min" throws unexpectedNull at once, so null and absent keys
                // give different errors.
                0 -> min = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("min",
                    "min", reader)
                1 -> max = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("max",
                    "max", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No ordering check is made here; {"min":5,"max":1} builds a range with exactly those
        // values.
        return RVLMapMeasureRange(
            min = min ?: throw Util.missingProperty("min", "min", reader),
            max = max ?: throw Util.missingProperty("max", "max", reader)
        )
    }

    /**
     * Writing a null range throws; callers that need null output must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: RVLMapMeasureRange?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("min")
        doubleAdapter.toJson(writer, value_.min)
        writer.name("max")
        doubleAdapter.toJson(writer, value_.max)
        writer.endObject()
    }
}
