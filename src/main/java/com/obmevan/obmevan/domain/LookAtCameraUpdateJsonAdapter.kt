/*
 * Converts LookAtCameraUpdate to and from JSON for Moshi. Reading matches each field name against
 * a fixed option list and hands the value to a child adapter. It then builds the object, throwing
 * if location, focusX or focusY is null or absent. Writing emits all four fields in a fixed order
 * through the same child adapters.
 */
package com.obmevan.obmevan.domain

import com.obmevan.obmevan.features.turnbyturn.RVLMapAnimation
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LookAtCameraUpdateJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LookAtCameraUpdate>() {

    /**
     * The order matters, because selectName returns the index in this list and fromJson branches
     * on that index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("location", "focusX", "focusY", "animation")

    private val rvlLocationAdapter: JsonAdapter<RVLLocation> =
        moshi.adapter(RVLLocation::class.java, emptySet(), "location")
    /**
     * A single Double adapter serves both focusX and focusY.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "focusX")
    /**
     * fromJson keeps whatever this returns with no null check, so an absent animation stays null.
     */
    private val rvlMapAnimationAdapter: JsonAdapter<RVLMapAnimation> =
        moshi.adapter(RVLMapAnimation::class.java, emptySet(), "animation")

    override fun toString(): String = "GeneratedJsonAdapter(${"LookAtCameraUpdate"})"

    /**
     * Every field starts as null so that, after the loop, an absent field can be told apart from a
     * present one.
     */
    override fun fromJson(reader: JsonReader): LookAtCameraUpdate {
        var location: RVLLocation? = null
        var focusX: Double? = null
        var focusY: Double? = null
        var animation: RVLMapAnimation? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // JSON order doesn't matter: {"focusY":2,"location":{},"focusX":1} selects 2, 0, 1 in
            // turn, and a repeated name overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> location = rvlLocationAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("location", "location", reader)
                1 -> focusX = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("focusX", "focusX", reader)
                2 -> focusY = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("focusY", "focusY", reader)
                3 -> animation = rvlMapAnimationAdapter.fromJson(reader)
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Only after the whole object is consumed can missing required fields be detected below.
        reader.endObject()
        return LookAtCameraUpdate(
            location = location ?: throw Util.missingProperty("location", "location", reader),
            focusX = focusX ?: throw Util.missingProperty("focusX", "focusX", reader),
            focusY = focusY ?: throw Util.missingProperty("focusY", "focusY", reader),
            animation = animation
        )
    }

    /**
     * Writes location, focusX, focusY, then animation, in that order. Animation is written even
     * when null, leaving that case to its adapter.
     */
    override fun toJson(writer: JsonWriter, value: LookAtCameraUpdate?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("location")
        rvlLocationAdapter.toJson(writer, value.location)
        writer.name("focusX")
        doubleAdapter.toJson(writer, value.focusX)
        writer.name("focusY")
        doubleAdapter.toJson(writer, value.focusY)
        writer.name("animation")
        rvlMapAnimationAdapter.toJson(writer, value.animation)
        writer.endObject()
    }
}
