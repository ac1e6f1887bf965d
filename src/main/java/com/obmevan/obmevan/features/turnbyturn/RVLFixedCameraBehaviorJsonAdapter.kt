/*
 * Maps RVLFixedCameraBehavior to and from a JSON object with four keys: a point, a distance and a
 * tilt that are required, and a bearing that is optional. The two required numbers share one
 * adapter, the bearing uses a separate nullable one, and the point goes to the RVLPoint adapter.
 * fromJson collects values in nullable locals while scanning keys in any order. It then builds the
 * object, throwing for whichever required value never arrived.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RVLFixedCameraBehaviorJsonAdapter(moshi: Moshi) : JsonAdapter<RVLFixedCameraBehavior>() {
    /**
     * Positions 0 to 3 in this list fix the branch numbers used in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("normalizedPrincipalPoint", "cameraDistanceInMeters", "cameraTiltInDegrees", "cameraBearingInDegrees")

    private val rVLPointAdapter: JsonAdapter<RVLPoint> =
        moshi.adapter<RVLPoint>(RVLPoint::class.java, emptySet(), "normalizedPrincipalPoint")

    /**
     * The property name passed at lookup only labels error messages, so this one adapter also
     * serves cameraTiltInDegrees.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter<Double>(Double::class.java, emptySet(), "cameraDistanceInMeters")

    /**
     * Uses the boxed Double type so that null can be read and written for the bearing.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter<Double?>(Double::class.javaObjectType, emptySet(), "cameraBearingInDegrees")

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("RVLFixedCameraBehavior").append(')') }

    override fun fromJson(reader: JsonReader): RVLFixedCameraBehavior {
        var normalizedPrincipalPoint: RVLPoint? = null
        var cameraDistanceInMeters: Double? = null
        var cameraTiltInDegrees: Double? = null
        var cameraBearingInDegrees: Double? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> normalizedPrincipalPoint = rVLPointAdapter.fromJson(reader) ?: throw Util.unexpectedNull("normalizedPrincipalPoint", "normalizedPrincipalPoint", reader)
                1 -> cameraDistanceInMeters = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cameraDistanceInMeters", "cameraDistanceInMeters", reader)
                2 -> cameraTiltInDegrees = doubleAdapter.fromJson(reader) ?: throw  Util.unexpectedNull("cameraTiltInDegrees", "cameraTiltInDegrees", reader)
                // There is no null check here, so an explicit null and an absent key both leave
                // the bearing null.
                3 -> cameraBearingInDegrees = nullableDoubleAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required values are checked in argument order, so when both distance and tilt are
        // absent, the error names cameraDistanceInMeters.
        return RVLFixedCameraBehavior(
            normalizedPrincipalPoint = normalizedPrincipalPoint ?: throw Util.missingProperty("normalizedPrincipalPoint", "normalizedPrincipalPoint", reader),
            cameraDistanceInMeters = cameraDistanceInMeters ?: throw Util.missingProperty("cameraDistanceInMeters", "cameraDistanceInMeters", reader),
            cameraTiltInDegrees = cameraTiltInDegrees ?: throw  Util.missingProperty("cameraTiltInDegrees", "cameraTiltInDegrees", reader),
            cameraBearingInDegrees = cameraBearingInDegrees
        )
    }

    override fun toJson(writer: JsonWriter, value_: RVLFixedCameraBehavior?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("normalizedPrincipalPoint")
        rVLPointAdapter.toJson(writer, value_.normalizedPrincipalPoint)
        writer.name("cameraDistanceInMeters")
        doubleAdapter.toJson(writer, value_.cameraDistanceInMeters)
        writer.name("cameraTiltInDegrees")
        doubleAdapter.toJson(writer, value_.cameraTiltInDegrees)
        // The name is always written. When the bearing is null, the adapter writes a JSON null,
        // and whether the key appears in the output depends on the writer's serializeNulls
        // setting.
        writer.name("cameraBearingInDegrees")
        nullableDoubleAdapter.toJson(writer, value_.cameraBearingInDegrees)
        writer.endObject()
    }
}
