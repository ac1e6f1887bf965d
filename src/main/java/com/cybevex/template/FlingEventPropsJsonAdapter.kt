/*
 * Maps FlingEventProps to and from a JSON object holding velocityX and velocityY. Both values go
 * through one float adapter and are read in any key order, with unknown keys skipped. Both are
 * required before the object is built.
 */
package com.cybevex.template

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FlingEventPropsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FlingEventProps>() {
  private val options: JsonReader.Options = JsonReader.Options.of("velocityX", "velocityY")

  /**
   * One adapter serves both fields because both are primitive floats.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "velocityX")

  /**
   * 37 = 20 for GeneratedJsonAdapter, 2 for the parentheses and 15 for FlingEventProps.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter").append('(').append("FlingEventProps").append(')')
  }

  override fun fromJson(reader: JsonReader): FlingEventProps {
    reader.beginObject()
    var velocityX: Float? = null
    var velocityY: Float? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> velocityX = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("velocityX",
            "velocityX", reader)
        1 -> velocityY = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("velocityY",
            "velocityY", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An input of {"velocityX":1.5} throws here for velocityY rather than setting it to 0.
    return FlingEventProps(
        velocityX = velocityX ?: throw Util.missingProperty("velocityX", "velocityX", reader),
        velocityY = velocityY ?: throw Util.missingProperty("velocityY", "velocityY", reader)
    )
  }

  /**
   * Writes velocityX before velocityY every time, whatever order the input had.
   */
  override fun toJson(writer: JsonWriter, value: FlingEventProps?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("velocityX")
    floatAdapter.toJson(writer, value.velocityX)
    writer.name("velocityY")
    floatAdapter.toJson(writer, value.velocityY)
    writer.endObject()
  }
}
