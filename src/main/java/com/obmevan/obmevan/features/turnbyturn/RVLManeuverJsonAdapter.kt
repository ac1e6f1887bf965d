/*
 * Maps RVLManeuver to and from a JSON object with five keys. fromJson accepts the keys in any
 * order. It routes action and distance through a shared int adapter, instruction through a
 * non-null string adapter, and roadName and roadNumber through a nullable string adapter. It
 * builds the maneuver only after the object closes. toJson writes the five keys in the order the
 * properties are declared.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RVLManeuverJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RVLManeuver>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("action", "distance", "instruction", "roadName", "roadNumber")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "action")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "instruction")

    /**
     * Kept separate from stringAdapter so that roadName and roadNumber accept JSON null instead of
     * throwing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "roadName")

    override fun toString(): String {
        return buildString(33) {
            append("GeneratedJsonAdapter(").append("RVLManeuver").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): RVLManeuver {
        var action: Int? = null
        var distance: Int? = null
        var instruction: String? = null
        var roadName: String? = null
        var roadNumber: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // action and distance share intAdapter. A JSON null for either of them, or for
                // instruction, throws unexpectedNull.
                0 -> action = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "action", "action", reader
                )
                1 -> distance = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "distance", "distance", reader
                )
                2 -> instruction = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "instruction", "instruction", reader
                )
                // There is no null check here, so both {"roadName":null} and an absent key leave
                // roadName null in the result.
                3 -> roadName = nullableStringAdapter.fromJson(reader)
                4 -> roadNumber = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only action, distance and instruction are required. An input such as
        // {"action":1,"instruction":"x"} throws missingProperty for distance.
        return RVLManeuver(
                            action = action ?: throw Util.missingProperty("action", "action", reader),
                            distance = distance ?: throw Util.missingProperty("distance", "distance", reader),
                            instruction = instruction ?: throw Util.missingProperty("instruction", "instruction", reader),
                            roadName = roadName,
                            roadNumber = roadNumber
        )
    }

    override fun toJson(writer: JsonWriter, value_: RVLManeuver?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action")
        intAdapter.toJson(writer, value_.action)
        writer.name("distance")
        intAdapter.toJson(writer, value_.distance)
        writer.name("instruction")
        stringAdapter.toJson(writer, value_.instruction)
        writer.name("roadName")
        // The nullable adapter takes a null road name here without throwing, unlike the non-null
        // adapters above.
        nullableStringAdapter.toJson(writer, value_.roadName)
        writer.name("roadNumber")
        nullableStringAdapter.toJson(writer, value_.roadNumber)
        writer.endObject()
    }
}
