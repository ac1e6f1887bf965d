/*
 * Converts ManeuverRoadInfo to and from a JSON object keyed roadName, roadNumber and roadType.
 * Every field is nullable, so unlike the required-field adapters nothing is rejected. A missing
 * key and an explicit null both produce null, and unknown keys are skipped.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ManeuverRoadInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ManeuverRoadInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("roadName",
        "roadNumber", "roadType")

    /**
     * Shared by roadName and roadNumber, since both are nullable strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "roadName")

    /**
     * javaObjectType asks for the boxed Integer adapter, which accepts JSON null, whereas
     * Int::class.java would request the primitive one.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "roadType")

    public override fun fromJson(reader: JsonReader): ManeuverRoadInfo {
        // These nulls double as the result for keys that never appear, so no missing-property
        // check follows the loop.
        var roadName: String? = null
        var roadNumber: String? = null
        var roadType: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> roadName = nullableStringAdapter.fromJson(reader)
                1 -> roadNumber = nullableStringAdapter.fromJson(reader)
                2 -> roadType = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Name then value, since an unmatched name is left in the reader.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ManeuverRoadInfo(
            roadName = roadName,
            roadNumber = roadNumber,
            roadType = roadType
        )
    }

    /**
     * All three keys are always written; null values go through the nullable adapters rather than
     * being skipped here.
     */
    public override fun toJson(writer: JsonWriter, value_: ManeuverRoadInfo?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("roadName")
        nullableStringAdapter.toJson(writer, value_.roadName)
        writer.name("roadNumber")
        nullableStringAdapter.toJson(writer, value_.roadNumber)
        writer.name("roadType")
        nullableIntAdapter.toJson(writer, value_.roadType)
        writer.endObject()
    }

    /**
     * Capacity 38 matches the label: 21 prefix characters, 16 for the type name, 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ManeuverRoadInfo").append(')')
    }
}
