/*
 * Converts a MapBoundEvent to and from a JSON object with the keys box, center and zoomLevel,
 * using nested adapters taken from the Moshi instance at construction. While walking the object,
 * fromJson stores each field in a nullable local, and builds the event only after the object
 * closes, so key order in the input does not matter. Every field is required, so an explicit null
 * or an absent key throws. toJson writes the three keys in a fixed order and rejects a null event.
 */
package com.obmevan.obmevan.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MapBoundEventJsonAdapter(moshi: Moshi) : JsonAdapter<MapBoundEvent>() {
    /**
     * selectName returns 0, 1 or 2 for box, center and zoomLevel in this order, so the when
     * branches in fromJson must follow the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("box", "center",
            "zoomLevel")

    private val rVLBoundingBoxAdapter: JsonAdapter<RVLBoundingBox> =
            moshi.adapter<RVLBoundingBox>(RVLBoundingBox::class.java, emptySet(), "box")

    private val rVLLocationAdapter: JsonAdapter<RVLLocation> =
            moshi.adapter<RVLLocation>(RVLLocation::class.java, emptySet(), "center")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java,
            emptySet(), "zoomLevel")

    /**
     * The capacity 35 is the exact length of GeneratedJsonAdapter(MapBoundEvent): 21 plus 13 plus
     * 1.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("MapBoundEvent").append(')')
    }

    override fun fromJson(reader: JsonReader): MapBoundEvent {
        // The locals start null, so a key never seen stays null and is reported after the loop,
        // while a repeated key simply overwrites the earlier value.
        var box: RVLBoundingBox? = null
        var center: RVLLocation? = null
        var zoomLevel: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> box = rVLBoundingBoxAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("box", "box", reader)
                1 -> center = rVLLocationAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("center", "center", reader)
                2 -> zoomLevel = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("zoomLevel", "zoomLevel", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MapBoundEvent(
                box = box ?: throw Util.missingProperty("box", "box", reader),
                center = center ?: throw Util.missingProperty("center", "center", reader),
                zoomLevel = zoomLevel ?: throw Util.missingProperty("zoomLevel", "zoomLevel", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: MapBoundEvent?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("box")
        rVLBoundingBoxAdapter.toJson(writer, value.box)
        writer.name("center")
        rVLLocationAdapter.toJson(writer, value.center)
        writer.name("zoomLevel")
        doubleAdapter.toJson(writer, value.zoomLevel)
        writer.endObject()
    }
}
