/*
 * Converts PlaceMarkerProps to and from a JSON object with the keys icon, label, color and
 * iconType, handing each value to an adapter fetched from the Moshi instance at construction.
 * fromJson accepts the keys in any order and skips unknown ones. It requires icon and iconType but
 * lets label and color stay null. toJson writes the same four keys in a fixed order.
 */
package com.cybevex.template

import com.cybevex.CarIconProps
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PlaceMarkerPropsJsonAdapter(moshi: Moshi) : JsonAdapter<PlaceMarkerProps>() {

    /**
     * The position of each name here is the index that selectName returns, so this order must
     * match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("icon",
            "label",
            "color",
            "iconType")

    private val carIconPropsAdapter: JsonAdapter<CarIconProps> =
            moshi.adapter(CarIconProps::class.java, emptySet(), "icon")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "label")

    /**
     * The boxed Integer type lets this adapter yield a null color, while the primitive int adapter
     * below has no null result.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Integer::class.java, emptySet(), "color")

    private val intAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.java, emptySet(), "iconType")


    override fun toString(): String {
        return buildString(38) {
            append("GeneratedJsonAdapter(").append("PlaceMarkerProps").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): PlaceMarkerProps {
        var icon: CarIconProps? = null
        var label: String? = null
        var color: Int? = null
        var iconType: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for icon fails right away, naming the field and the
                // reader's path.
                0 -> icon = carIconPropsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon",
                        "icon",
                        reader)
                1 -> label = nullableStringAdapter.fromJson(reader)
                2 -> color = nullableIntAdapter.fromJson(reader)
                3 -> iconType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iconType",
                        "iconType",
                        reader)
                -1 -> {
                    // Unlisted names give -1, and both name and value are discarded, so
                    // {"extra":1} is ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared fails here. For example, {"icon":{...},"label":"A"} throws for
        // iconType, while an absent color becomes null.
        return PlaceMarkerProps(
                icon = icon ?: throw Util.missingProperty("icon", "icon", reader),
                label = label,
                color = color,
                iconType = iconType ?: throw Util.missingProperty("iconType", "iconType", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PlaceMarkerProps?) {
        // This adapter rejects a null value; wrapping it with nullSafe() writes a JSON null
        // instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("icon")
        carIconPropsAdapter.toJson(writer, value_.icon)
        writer.name("label")
        nullableStringAdapter.toJson(writer, value_.label)
        writer.name("color")
        nullableIntAdapter.toJson(writer, value_.color)
        writer.name("iconType")
        intAdapter.toJson(writer, value_.iconType)
        writer.endObject()
    }
}
