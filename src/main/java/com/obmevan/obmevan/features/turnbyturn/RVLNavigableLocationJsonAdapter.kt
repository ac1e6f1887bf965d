/*
 * Converts RVLNavigableLocation to and from a JSON object with the keys "location" and "speed",
 * handing each value to an adapter taken from the Moshi instance. fromJson accepts the keys in any
 * order, skips unknown keys and then builds the object; toJson always writes location first and
 * speed second.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.domain.RVLLocation
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RVLNavigableLocationJsonAdapter(moshi: Moshi) : JsonAdapter<RVLNavigableLocation>() {

  /**
   * selectName returns the index into these names: 0 for "location", 1 for "speed" and -1 for any
   * other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("location", "speed")

  private val locationAdapter: JsonAdapter<RVLLocation> = moshi.adapter(
      RVLLocation::class.java, emptySet(), "location")

  private val speedAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "speed")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("RVLNavigableLocation").append(')')
  }

  override fun fromJson(reader: JsonReader): RVLNavigableLocation {
    reader.beginObject()
    var location: RVLLocation? = null
    var speed: Double? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for location fails at once, before the later check for an absent
        // key.
        0 -> location = locationAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("location", "location", reader)
        // speed is nullable, so a JSON null and an absent key both leave it null.
        1 -> speed = speedAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // location is required: for input like {"speed":3.5}, missingProperty builds the exception
    // that is thrown here.
    return RVLNavigableLocation(
        location = location ?: throw Util.missingProperty("location",
            "location", reader),
        speed = speed
    )
  }

  override fun toJson(writer: JsonWriter, value_: RVLNavigableLocation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("location")
    locationAdapter.toJson(writer, value_.location)
    writer.name("speed")
    // The speed key is written even when speed is null, and that null value is passed to
    // speedAdapter.
    speedAdapter.toJson(writer, value_.speed)
    writer.endObject()
  }
}
