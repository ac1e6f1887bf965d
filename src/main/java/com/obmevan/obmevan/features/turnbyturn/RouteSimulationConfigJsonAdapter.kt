/*
 * Converts RouteSimulationConfig to and from a two-key JSON object. fromJson matches each key
 * against the options list and stores it in a nullable local. It skips unknown keys, then fails if
 * either required value was null or missing. toJson always writes enabled first, then speedFactor.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class RouteSimulationConfigJsonAdapter(moshi: Moshi) :
        JsonAdapter<RouteSimulationConfig>() {
    /**
     * Index 0 is enabled and index 1 is speedFactor; the branches in fromJson depend on this
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("enabled", "speedFactor")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, kotlin.collections.emptySet(), "enabled")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType, kotlin.collections.emptySet(), "speedFactor")

    public override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("RouteSimulationConfig").append(')')
    }

    public override fun fromJson(reader: JsonReader): RouteSimulationConfig {
        var enabled: Boolean? = null
        var speedFactor: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for enabled fails immediately with unexpectedNull rather than
                    // being treated as false.
                    enabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enabled",
                        "enabled", reader)
                }

                1 -> {
                    speedFactor = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("speedFactor",
                        "speedFactor", reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Consumes the unknown name and its whole value so the reader stays aligned on
                    // the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key missing from the input is reported here, after the object has been closed. If a
        // key appeared twice, the last value wins.
        return RouteSimulationConfig(
                enabled = enabled ?: throw Util.missingProperty("enabled", "enabled", reader),
                speedFactor = speedFactor ?: throw Util.missingProperty("speedFactor", "speedFactor",
                    reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: RouteSimulationConfig?): Unit {
        // A null value is rejected; wrap the adapter with nullSafe to write null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.enabled)
        writer.name("speedFactor")
        doubleAdapter.toJson(writer, value_.speedFactor)
        writer.endObject()
    }
}
