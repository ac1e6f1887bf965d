/*
 * Converts RVLScrollEvent to and from a JSON object with the number keys distanceX and distanceY.
 * fromJson accepts the keys in any order and ignores unknown ones. It throws if either key is
 * missing or null. toJson writes both keys in a fixed order.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RVLScrollEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RVLScrollEvent>() {
  /**
   * selectName returns 0 for distanceX, 1 for distanceY and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("distanceX", "distanceY")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java,
      emptySet(), "distanceX")

  /**
   * 36 equals 21 prefix characters, 14 for RVLScrollEvent and one closing parenthesis.
   */
  override fun toString(): String = StringBuilder(36)
      .append("GeneratedJsonAdapter(").append("RVLScrollEvent").append(')').toString()

  override fun fromJson(reader: JsonReader): RVLScrollEvent {
    var distanceX: Float? = null
    var distanceY: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> distanceX = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distanceX",
            "distanceX", reader)
        1 -> distanceY = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distanceY",
            "distanceY", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be skipped as well, or the next hasNext and selectName would meet the
          // value where a key is expected.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RVLScrollEvent(
        distanceX = distanceX ?: throw Util.missingProperty("distanceX", "distanceX", reader),
        distanceY = distanceY ?: throw Util.missingProperty("distanceY", "distanceY", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RVLScrollEvent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("distanceX")
    floatAdapter.toJson(writer, value_.distanceX)
    writer.name("distanceY")
    floatAdapter.toJson(writer, value_.distanceY)
    writer.endObject()
  }
}
