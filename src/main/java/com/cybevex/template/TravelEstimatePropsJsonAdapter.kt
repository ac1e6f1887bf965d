/*
 * Converts TravelEstimateProps to and from a JSON object with the keys remainingDistance,
 * destinationTime and remainingTimeSeconds. Each field goes through a delegate adapter that the
 * Moshi instance supplies once at construction, so nested objects use whatever adapters that Moshi
 * resolves for them. Reading collects values into nullable locals in any key order and builds the
 * object only after the whole JSON object is consumed. Writing emits the three keys in a fixed
 * order.
 */
package com.cybevex.template

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TravelEstimatePropsJsonAdapter(moshi: Moshi) : JsonAdapter<TravelEstimateProps>() {
    /**
     * The key order here fixes the indexes that selectName returns in fromJson: 0 is
     * remainingDistance, 1 is destinationTime and 2 is remainingTimeSeconds, so reordering it
     * means changing the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("remainingDistance",
                                                                   "destinationTime",
                                                                   "remainingTimeSeconds")

    private val distancePropsAdapter: JsonAdapter<DistanceProps> =
            moshi.adapter(DistanceProps::class.java, emptySet(), "remainingDistance")
    private val dateTimeWithZonePropsAdapter: JsonAdapter<DateTimeWithZoneProps> =
            moshi.adapter(DateTimeWithZoneProps::class.java, emptySet(), "destinationTime")
    private val longAdapter: JsonAdapter<Long> =
            moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "remainingTimeSeconds")

    /**
     * The capacity of 41 is the exact result length: 21 characters of prefix, 19 for the type name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("TravelEstimateProps").append(')')
    }

    override fun fromJson(reader: JsonReader): TravelEstimateProps {
        var remainingDistance: DistanceProps? = null
        var destinationTime: DateTimeWithZoneProps? = null
        var remainingTimeSeconds: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not in options come back as -1, and both the name and its value are
                    // skipped, so unknown fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for a present key fails at once with unexpectedNull, while a key
                // repeated later in the object overwrites the earlier value.
                0 -> remainingDistance = distancePropsAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("remainingDistance", "remainingDistance", reader)
                1 -> destinationTime = dateTimeWithZonePropsAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("destinationTime", "destinationTime", reader)
                2 -> remainingTimeSeconds = longAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("remainingTimeSeconds", "remainingTimeSeconds", reader)
            }
        }
        reader.endObject()
        // This is reached only after endObject, so a key that is absent from the object fails here
        // with missingProperty, not while it is being read.
        return TravelEstimateProps(
                remainingDistance = remainingDistance ?:
                        throw Util.missingProperty("remainingDistance", "remainingDistance", reader),
                destinationTime = destinationTime ?:
                        throw Util.missingProperty("destinationTime", "destinationTime", reader),
                remainingTimeSeconds = remainingTimeSeconds ?:
                        throw Util.missingProperty("remainingTimeSeconds", "remainingTimeSeconds",
                                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TravelEstimateProps?) {
        // The adapter refuses null itself, so callers that need null output must wrap it with
        // nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("remainingDistance")
        distancePropsAdapter.toJson(writer, value_.remainingDistance)
        writer.name("destinationTime")
        dateTimeWithZonePropsAdapter.toJson(writer, value_.destinationTime)
        writer.name("remainingTimeSeconds")
        longAdapter.toJson(writer, value_.remainingTimeSeconds)
        writer.endObject()
    }
}
