/*
 * Converts RVLLane to and from a JSON object that holds recommendationState as an int and
 * directionCategory as a string. fromJson collects each recognized key into a nullable local and
 * skips unknown keys. It builds the lane once the object ends, so the order of keys in the input
 * does not matter. toJson always emits both keys, recommendationState first. Null values and
 * missing keys are rejected with exceptions instead of being given defaults.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RVLLaneJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RVLLane>() {
    /**
     * In fromJson, option index 0 maps to recommendationState and index 1 maps to
     * directionCategory.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("recommendationState", "directionCategory")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "recommendationState")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "directionCategory")

    override fun toString(): String {
        return buildString(29) {
            append("GeneratedJsonAdapter(").append("RVLLane").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): RVLLane {
        var recommendationState: Int? = null
        var directionCategory: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws at once because both properties are non-null. A
                // repeated key overwrites the earlier value.
                0 -> recommendationState = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "recommendationState", "recommendationState", reader
                )
                1 -> directionCategory = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "directionCategory", "directionCategory", reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RVLLane(
                            recommendationState = recommendationState ?: throw Util.missingProperty("recommendationState", "recommendationState", reader),
                            directionCategory = directionCategory ?: throw Util.missingProperty("directionCategory", "directionCategory", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RVLLane?) {
        // This adapter cannot write a null lane. Callers that need null output must wrap it with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("recommendationState")
        intAdapter.toJson(writer, value_.recommendationState)
        writer.name("directionCategory")
        stringAdapter.toJson(writer, value_.directionCategory)
        writer.endObject()
    }
}
