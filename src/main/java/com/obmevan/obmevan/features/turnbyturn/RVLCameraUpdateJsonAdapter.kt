/*
 * Converts an RVLCameraUpdate to and from a JSON object with the keys boundingBox, viewport and
 * animation, handing each value to the Moshi adapter for its own type. Reading accepts the keys in
 * any order, skips unknown keys, and requires all three keys to be present and non-null. Writing
 * emits them in that fixed order every time. The options table and the three child adapters are
 * built once in the constructor and reused by every call.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.domain.RVLBoundingBox
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RVLCameraUpdateJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RVLCameraUpdate>() {
    /**
     * Index order here must match the when branches in fromJson: 0 is boundingBox, 1 is viewport
     * and 2 is animation.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("boundingBox", "viewport",
        "animation")

    private val rVLBoundingBoxAdapter: JsonAdapter<RVLBoundingBox> =
        moshi.adapter<RVLBoundingBox>(RVLBoundingBox::class.java, emptySet(), "boundingBox")

    private val rVLViewportAdapter: JsonAdapter<RVLViewport> =
        moshi.adapter<RVLViewport>(RVLViewport::class.java, emptySet(), "viewport")

    private val rVLMapAnimationAdapter: JsonAdapter<RVLMapAnimation> =
        moshi.adapter<RVLMapAnimation>(RVLMapAnimation::class.java, emptySet(), "animation")

    /**
     * Capacity 37 is the exact label length: 21 for the prefix, 15 for the type name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("RVLCameraUpdate").append(')')
    }

    override fun fromJson(reader: JsonReader): RVLCameraUpdate {
        var boundingBox: RVLBoundingBox? = null
        var viewport: RVLViewport? = null
        var animation: RVLMapAnimation? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key repeats, the later value replaces the earlier one. A JSON null for any key
            // fails at once rather than waiting for the missing-property check below.
            when (reader.selectName(this.options)) {
                0 -> boundingBox = this.rVLBoundingBoxAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("boundingBox", "boundingBox", reader)
                1 -> viewport = this.rVLViewportAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("viewport", "viewport", reader)
                2 -> animation = this.rVLMapAnimationAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("animation", "animation", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // These checks run only after endObject, so an absent key is reported once the whole
        // object has been consumed. The arguments are evaluated in order, so boundingBox is
        // checked first.
        return RVLCameraUpdate(
            boundingBox = boundingBox ?: throw Util.missingProperty("boundingBox", "boundingBox",
                reader),
            viewport = viewport ?: throw Util.missingProperty("viewport", "viewport", reader),
            animation = animation ?: throw Util.missingProperty("animation", "animation", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RVLCameraUpdate?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("boundingBox")
        this.rVLBoundingBoxAdapter.toJson(writer, value_.boundingBox)
        writer.name("viewport")
        this.rVLViewportAdapter.toJson(writer, value_.viewport)
        writer.name("animation")
        this.rVLMapAnimationAdapter.toJson(writer, value_.animation)
        writer.endObject()
    }
}
