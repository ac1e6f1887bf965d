/*
 * Converts RVLManeuverNotificationTimingOptions to and from a JSON object with the keys
 * "timingProfile" and "timingValues". fromJson reads the object's names once, matches each one
 * against the options table and hands its value to the int adapter or the nested timing-value
 * adapter. It builds the result only after the closing brace, so both keys must have appeared by
 * then. toJson writes the two keys back through the same two adapters.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RVLManeuverNotificationTimingOptionsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RVLManeuverNotificationTimingOptions>() {
  /**
   * The position in this list is the index that selectName returns, so 0 means timingProfile and 1
   * means timingValues; reordering the names would break the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("timingProfile",
      "timingValues")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "timingProfile")

  private val rVLManeuverNotificationTimingValueAdapter:
      JsonAdapter<RVLManeuverNotificationTimingValue> = moshi.adapter(RVLManeuverNotificationTimingValue::class.java,
      emptySet(), "timingValues")

  override fun toString(): String = buildString(58) {
      append("GeneratedJsonAdapter").append('(').append("RVLManeuverNotificationTimingOptions").append(')')
  }

  override fun fromJson(reader: JsonReader): RVLManeuverNotificationTimingOptions {
    // The locals start as null so that a key that never appears can be told apart from one that
    // was read; if a key repeats, its later value overwrites the earlier one.
    var timingProfile: Int? = null
    var timingValues: RVLManeuverNotificationTimingValue? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> timingProfile = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("timingProfile", "timingProfile", reader)
        1 -> timingValues = rVLManeuverNotificationTimingValueAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("timingValues", "timingValues", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including any nested object or array, so extra
          // keys never stop the parse.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If either key is missing, this throws, so {"timingProfile":1} on its own fails with a
    // missing timingValues error.
    return RVLManeuverNotificationTimingOptions(
        timingProfile = timingProfile ?: throw Util.missingProperty("timingProfile",
        "timingProfile", reader),
        timingValues = timingValues ?: throw Util.missingProperty("timingValues", "timingValues",
        reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RVLManeuverNotificationTimingOptions?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Both keys are always written in this order, whatever order they were read in.
    writer.name("timingProfile")
    intAdapter.toJson(writer, value_.timingProfile)
    writer.name("timingValues")
    rVLManeuverNotificationTimingValueAdapter.toJson(writer, value_.timingValues)
    writer.endObject()
  }
}
