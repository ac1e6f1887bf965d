/*
 * Converts RouteRecalculationParams to and from a JSON object with five keys. The constructor gets
 * each value adapter once from the Moshi instance. fromJson reads recognized keys into nullable
 * locals, skips unknown keys, and then builds the object, throwing if any key except
 * startingBearingInDegrees is missing or null. toJson writes all five keys in a fixed order,
 * passing each value to its adapter. One Int adapter serves all three integer fields.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.domain.RVLLocation
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class RouteRecalculationParamsJsonAdapter(moshi: Moshi) :
        JsonAdapter<RouteRecalculationParams>() {
    /**
     * The order of these names sets the indices that selectName returns in fromJson: routeId is 0
     * and traveledDistanceOnLastSectionInMeters is 4. Reordering this list means reordering the
     * when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("routeId", "startingPoint",
            "startingBearingInDegrees", "lastTraveledSectionIndex",
            "traveledDistanceOnLastSectionInMeters")

    /**
     * Primitive Int adapter shared by routeId, lastTraveledSectionIndex and
     * traveledDistanceOnLastSectionInMeters. The name argument is only the first field that uses
     * it.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, kotlin.collections.emptySet(), "routeId")

    private val rVLLocationAdapter: JsonAdapter<RVLLocation> = moshi.adapter(RVLLocation::class.java, kotlin.collections.emptySet(), "startingPoint")

    /**
     * Uses the boxed Double type so that a JSON null becomes a Kotlin null instead of failing.
     * startingBearingInDegrees is the only optional field.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, kotlin.collections.emptySet(), "startingBearingInDegrees")

    public override fun toString(): String = buildString(46) {
            append("GeneratedJsonAdapter(").append("RouteRecalculationParams").append(')')
    }

    /**
     * If a key appears twice, the later value overwrites the earlier one. For example,
     * {"routeId":1,"routeId":2} yields routeId 2.
     */
    public override fun fromJson(reader: JsonReader): RouteRecalculationParams {
        var routeId: Int? = null
        var startingPoint: RVLLocation? = null
        var startingBearingInDegrees: Double? = null
        var lastTraveledSectionIndex: Int? = null
        var traveledDistanceOnLastSectionInMeters: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null for a required field fails here with unexpectedNull. A key
                    // that is absent fails later with missingProperty.
                    routeId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("routeId",
                        "routeId", reader)
                }

                1 -> {
                    startingPoint =
                            rVLLocationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startingPoint",
                                "startingPoint", reader)
                }

                2 -> {
                    // Null is accepted and stored, so this field never triggers an error.
                    startingBearingInDegrees = nullableDoubleAdapter.fromJson(reader)
                }

                3 -> {
                    lastTraveledSectionIndex = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastTraveledSectionIndex",
                        "lastTraveledSectionIndex", reader)
                }

                4 -> {
                    traveledDistanceOnLastSectionInMeters = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("traveledDistanceOnLastSectionInMeters",
                        "traveledDistanceOnLastSectionInMeters", reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // When selectName returns -1 the name is not consumed, so skipName is needed
                    // before skipValue. skipValue then drops the whole value, including any nested
                    // object or array.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required keys are checked only after endObject, so an absent key is reported once the
        // whole object has been consumed. startingBearingInDegrees stays null when it is absent.
        return RouteRecalculationParams(
                routeId = routeId ?: throw Util.missingProperty("routeId", "routeId", reader),
                startingPoint = startingPoint ?: throw Util.missingProperty("startingPoint",
                    "startingPoint", reader),
                startingBearingInDegrees = startingBearingInDegrees,
                lastTraveledSectionIndex = lastTraveledSectionIndex ?: throw
                        Util.missingProperty("lastTraveledSectionIndex",
                    "lastTraveledSectionIndex", reader),
                traveledDistanceOnLastSectionInMeters =
                        traveledDistanceOnLastSectionInMeters ?: throw
                            Util.missingProperty("traveledDistanceOnLastSectionInMeters",
                    "traveledDistanceOnLastSectionInMeters", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: RouteRecalculationParams?):
            Unit {
        // A null top-level value is rejected. Callers that need to write null must wrap this
        // adapter with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("routeId")
        intAdapter.toJson(writer, value_.routeId)
        writer.name("startingPoint")
        rVLLocationAdapter.toJson(writer, value_.startingPoint)
        writer.name("startingBearingInDegrees")
        // A null bearing goes through the boxed Double adapter, just like a present one.
        nullableDoubleAdapter.toJson(writer, value_.startingBearingInDegrees)
        writer.name("lastTraveledSectionIndex")
        intAdapter.toJson(writer, value_.lastTraveledSectionIndex)
        writer.name("traveledDistanceOnLastSectionInMeters")
        intAdapter.toJson(writer, value_.traveledDistanceOnLastSectionInMeters)
        writer.endObject()
    }
}
