/*
 * Converts NetworkStats objects to and from JSON objects with Moshi. The options table fixes the
 * order of the four keys, and selectName turns each key into an index that fromJson's when
 * branches store in local holders. Text values go through a String adapter and the three counts
 * through one shared long adapter. After the object closes, any field whose key never appeared
 * raises a missing-property error. toJson writes all four keys in the same fixed order.
 */
package com.obmevan.obmevan.features.init

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NetworkStatsJsonAdapter(moshi: Moshi) : JsonAdapter<NetworkStats>() {
    /**
     * Index order here must match the when branches in fromJson, so 0 is methodCall and 3 is
     * requestCounter.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("methodCall", "receivedBytes", "sentBytes", "requestCounter")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "methodCall"
    )

    /**
     * Shared by receivedBytes, sentBytes and requestCounter.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType, emptySet(), "receivedBytes"
    )

    /**
     * The StringBuilder capacity of 34 equals the length of the label it holds.
     */
    override fun toString(): String {
        return StringBuilder(34).apply { append("GeneratedJsonAdapter(NetworkStats)") }.toString()
    }

    override fun fromJson(reader: JsonReader): NetworkStats {
        // Null means the key has not been seen yet; if a key appears twice, the last value wins.
        var methodCall: String? = null
        var receivedBytes: Long? = null
        var sentBytes: Long? = null
        var requestCounter: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present with a JSON null value fails here with unexpectedNull,
                // unlike an absent key, which fails only after the loop.
                0 -> methodCall = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "methodCall", "methodCall", reader
                )
                1 -> receivedBytes = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "receivedBytes", "receivedBytes", reader
                )
                2 -> sentBytes = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "sentBytes", "sentBytes", reader
                )
                3 -> requestCounter = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "requestCounter", "requestCounter", reader
                )
                -1 -> {
                    // Unknown keys (index -1) have both their name and value consumed so the
                    // reader stays aligned on the next key; for example, {"extra":1,...} is
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Fields are checked in argument order, so {"methodCall":"x"} fails with missingProperty
        // on receivedBytes first.
        return NetworkStats(
            methodCall = methodCall ?: throw Util.missingProperty("methodCall", "methodCall", reader),
            receivedBytes = receivedBytes ?: throw Util.missingProperty("receivedBytes", "receivedBytes",
                reader
            ),
            sentBytes = sentBytes ?: throw Util.missingProperty("sentBytes", "sentBytes", reader),
            requestCounter = requestCounter ?: throw Util.missingProperty("requestCounter",
                "requestCounter", reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: NetworkStats?) {
        // Null is rejected rather than written as JSON null; a nullable form comes from
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("methodCall")
        stringAdapter.toJson(writer, value_.methodCall)
        writer.name("receivedBytes")
        longAdapter.toJson(writer, value_.receivedBytes)
        writer.name("sentBytes")
        longAdapter.toJson(writer, value_.sentBytes)
        writer.name("requestCounter")
        longAdapter.toJson(writer, value_.requestCounter)
        writer.endObject()
    }
}
