/*
 * Reads and writes RVLDynamicCameraBehavior as a JSON object whose only key,
 * normalizedPrincipalPoint, is passed to the Moshi adapter for RVLPoint. Unknown keys are skipped,
 * while a missing or null point makes fromJson throw.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RVLDynamicCameraBehaviorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RVLDynamicCameraBehavior>() {
    private val options: JsonReader.Options = JsonReader.Options.of("normalizedPrincipalPoint")

    private val rVLPointAdapter: JsonAdapter<RVLPoint> =
        moshi.adapter<RVLPoint>(RVLPoint::class.java, emptySet(), "normalizedPrincipalPoint")

    /**
     * Capacity 46 is 21 for the prefix, 24 for the type name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("RVLDynamicCameraBehavior").append(')') }

    override fun fromJson(reader: JsonReader): RVLDynamicCameraBehavior {
        var normalizedPrincipalPoint: RVLPoint? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName yields 0 for the one known key and -1 for any other key. On -1 the name
            // is still unread, so both the name and its value must be skipped to reach the next
            // key.
            when (reader.selectName(this.options)) {
                0 -> normalizedPrincipalPoint = this.rVLPointAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("normalizedPrincipalPoint",
                            "normalizedPrincipalPoint", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RVLDynamicCameraBehavior(
            normalizedPrincipalPoint = normalizedPrincipalPoint ?:
                    throw Util.missingProperty("normalizedPrincipalPoint",
                        "normalizedPrincipalPoint", reader)
        )
    }

    /**
     * Null is rejected rather than written as JSON null. Callers that may hold null wrap this
     * adapter with nullSafe(), which handles null before this method is reached.
     */
    override fun toJson(writer: JsonWriter, value_: RVLDynamicCameraBehavior?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("normalizedPrincipalPoint")
        this.rVLPointAdapter.toJson(writer, value_.normalizedPrincipalPoint)
        writer.endObject()
    }
}
