/*
 * Reads and writes DestinationWithTravelEstimate as a JSON object with the keys destination and
 * estimate, passing each value to the adapter that Moshi resolves for DestinationProps or
 * TravelEstimateProps. The nested adapters are fetched once at construction and reused on every
 * call. Parsing accepts any key order and skips unknown keys, but both keys must be present with
 * non-null values. Writing always emits destination before estimate.
 */
package com.cybevex.trip

import com.cybevex.template.TravelEstimateProps
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DestinationWithTravelEstimateJsonAdapter(moshi: Moshi) :
        JsonAdapter<DestinationWithTravelEstimate>() {
    /**
     * selectName returns 0 for destination and 1 for estimate, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("destination", "estimate")

    private val destinationPropsAdapter: JsonAdapter<DestinationProps> =
            moshi.adapter(DestinationProps::class.java, emptySet(), "destination")
    private val travelEstimatePropsAdapter: JsonAdapter<TravelEstimateProps> =
            moshi.adapter(TravelEstimateProps::class.java, emptySet(), "estimate")

    /**
     * The capacity of 51 matches the result length: 21 for the prefix, 29 for the type name and 1
     * for the parenthesis.
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("DestinationWithTravelEstimate").append(')')
    }

    override fun fromJson(reader: JsonReader): DestinationWithTravelEstimate {
        var destination: DestinationProps? = null
        var estimate: TravelEstimateProps? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Each nested object is parsed completely by its own adapter before the loop reads
                // the next key, so any failure inside it surfaces from that adapter.
                0 -> destination = destinationPropsAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("destination", "destination", reader)
                1 -> estimate = travelEstimatePropsAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("estimate", "estimate", reader)
            }
        }
        reader.endObject()
        return DestinationWithTravelEstimate(
                destination = destination ?:
                        throw Util.missingProperty("destination", "destination", reader),
                estimate = estimate ?:
                        throw Util.missingProperty("estimate", "estimate", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DestinationWithTravelEstimate?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("destination")
        destinationPropsAdapter.toJson(writer, value_.destination)
        writer.name("estimate")
        travelEstimatePropsAdapter.toJson(writer, value_.estimate)
        writer.endObject()
    }
}
