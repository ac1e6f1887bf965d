/*
 * Converts CoordinatesFilterQuery to and from a JSON object with the keys coordinates,
 * maxSegmentCount and radius. Moshi supplies one adapter per field type when the adapter is
 * constructed. fromJson walks the object's keys, hands each value to its field adapter, and builds
 * the query only after the whole object has been read. All three fields are required in both
 * directions, and any other keys are ignored.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class CoordinatesFilterQueryJsonAdapter(moshi: Moshi) :
    JsonAdapter<CoordinatesFilterQuery>() {
    /**
     * Key order here fixes the indices selectName returns: 0 for coordinates, 1 for
     * maxSegmentCount, 2 for radius; reordering it without changing the when branches would store
     * values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("coordinates",
        "maxSegmentCount", "radius")

    private val listOfRVLWaypointAdapter: JsonAdapter<List<RVLWaypoint>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, RVLWaypoint::class.java),
        emptySet(), "coordinates")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "maxSegmentCount")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
        emptySet(), "radius")

    public override fun fromJson(reader: JsonReader): CoordinatesFilterQuery {
        // Locals start null so that after the loop a null means the key never appeared; a repeated
        // key simply overwrites the earlier value.
        var coordinates: List<RVLWaypoint>? = null
        var maxSegmentCount: Int? = null
        var radius: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required field fails right away, naming the field and the
                // reader's path.
                0 -> coordinates = listOfRVLWaypointAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("coordinates", "coordinates", reader)
                1 -> maxSegmentCount = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("maxSegmentCount", "maxSegmentCount",
                            reader)
                2 -> radius = doubleAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("radius", "radius", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name must be skipped before the value, since selectName leaves an
                    // unmatched name unconsumed.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are checked in argument order, so {"radius": 5.0} fails on coordinates
        // first.
        return CoordinatesFilterQuery(
            coordinates = coordinates ?: throw Util.missingProperty("coordinates",
                "coordinates", reader),
            maxSegmentCount = maxSegmentCount ?: throw Util.missingProperty("maxSegmentCount",
                "maxSegmentCount", reader),
            radius = radius ?: throw Util.missingProperty("radius", "radius", reader)
        )
    }

    /**
     * Writes the three keys in a fixed order, each value through the same adapter used for
     * reading, so the output is valid input for fromJson.
     */
    public override fun toJson(writer: JsonWriter, value_: CoordinatesFilterQuery?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("coordinates")
        listOfRVLWaypointAdapter.toJson(writer, value_.coordinates)
        writer.name("maxSegmentCount")
        intAdapter.toJson(writer, value_.maxSegmentCount)
        writer.name("radius")
        doubleAdapter.toJson(writer, value_.radius)
        writer.endObject()
    }


    /**
     * The capacity 44 is the label's exact length: 21 characters of prefix, 22 for the type name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("CoordinatesFilterQuery").append(')')
    }
}
