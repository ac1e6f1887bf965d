/*
 * Reads and writes RVLZoomLevel as a JSON object with a numeric level and an animation, the latter
 * handled by whatever adapter Moshi supplies for RVLMapAnimation. Both keys are required on read,
 * unknown keys are skipped, and a key that appears twice keeps its last value.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RVLZoomLevelJsonAdapter(moshi: Moshi) : JsonAdapter<RVLZoomLevel>() {
  /**
   * Index 0 is level and 1 is animation, matching the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("level", "animation")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "level")

  private val rVLMapAnimationAdapter: JsonAdapter<RVLMapAnimation> =
      moshi.adapter(RVLMapAnimation::class.java, emptySet(), "animation")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("RVLZoomLevel").append(')') }

  override fun fromJson(reader: JsonReader): RVLZoomLevel {
    var level: Double? = null
    var animation: RVLMapAnimation? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for level throws here instead of leaving the field unset.
        0 -> level = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("level", "level",
            reader)
        1 -> animation = rVLMapAnimationAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "animation", "animation", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the loop never saw a key, its variable is still null and missingProperty throws naming
    // that key.
    return RVLZoomLevel(
        level = level ?: throw Util.missingProperty("level", "level", reader),
        animation = animation ?: throw Util.missingProperty("animation", "animation", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RVLZoomLevel?) {
    // Writing null is rejected; wrap this adapter with nullSafe() when the value may be null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("level")
    doubleAdapter.toJson(writer, value_.level)
    writer.name("animation")
    rVLMapAnimationAdapter.toJson(writer, value_.animation)
    writer.endObject()
  }
}
