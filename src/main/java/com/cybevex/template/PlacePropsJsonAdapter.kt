/*
 * Converts PlaceProps to and from a JSON object with the keys location and marker, delegating each
 * value to the adapter Moshi supplies for its type. Both keys are required, and unknown keys are
 * skipped.
 */
package com.cybevex.template

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PlacePropsJsonAdapter(moshi: Moshi) : JsonAdapter<PlaceProps>() {

    /**
     * Index 0 is location and index 1 is marker, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("location",
            "marker")

    private val carLocationPropsAdapter: JsonAdapter<CarLocationProps> =
            moshi.adapter(CarLocationProps::class.java, emptySet(), "location")

    private val placeMarkerPropsAdapter: JsonAdapter<PlaceMarkerProps> =
            moshi.adapter(PlaceMarkerProps::class.java, emptySet(), "marker")

    override fun toString(): String {
        return buildString(32) {
            append("GeneratedJsonAdapter(").append("PlaceProps").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): PlaceProps {
        var location: CarLocationProps? = null
        var marker: PlaceMarkerProps? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for either field throws at once rather than being stored.
                0 -> location = carLocationPropsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("location",
                        "location",
                        reader)
                1 -> marker = placeMarkerPropsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("marker",
                        "marker",
                        reader)
                -1 -> {
                    // Any other key has its name and value skipped, so extra fields do not stop
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key never appeared, the variable is still null and missingProperty throws. For
        // example, {"location":{...}} alone fails for marker.
        return PlaceProps(location = location
                ?: throw Util.missingProperty("location", "location", reader),
                marker = marker ?: throw Util.missingProperty("marker", "marker", reader))
    }

    override fun toJson(writer: JsonWriter, value_: PlaceProps?) {
        // Null input is rejected; use nullSafe() to emit a JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("location")
        carLocationPropsAdapter.toJson(writer, value_.location)
        writer.name("marker")
        // The marker is written with the PlaceMarkerProps adapter, so its own rules apply to the
        // nested object.
        placeMarkerPropsAdapter.toJson(writer, value_.marker)
        writer.endObject()
    }
}
