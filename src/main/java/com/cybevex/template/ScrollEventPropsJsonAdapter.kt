/*
 * Reads and writes ScrollEventProps as a JSON object with the required float keys distanceX and
 * distanceY, both handled by one float adapter obtained from the given Moshi. Unknown keys are
 * skipped, and a repeated key keeps its last value. toJson writes the two keys in that fixed
 * order.
 */
package com.cybevex.template

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi JSON Adapter
 */
class ScrollEventPropsJsonAdapter(moshi: Moshi) : JsonAdapter<ScrollEventProps>() {

  /**
   * Indices 0 and 1 here must match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "distanceX", "distanceY"
  )
  private val floatAdapter: JsonAdapter<Float> =
    moshi.adapter(Float::class.java, emptySet(),
    "distanceX")

  /**
   * 38 is the exact length of the result: 21 + 16 + 1 characters.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ScrollEventProps").append(')') }

  override fun fromJson(reader: JsonReader): ScrollEventProps {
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
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"distanceX":1.5} throws missingProperty for distanceY, while
    // {"distanceX":1.5,"distanceY":-2} yields distanceX 1.5 and distanceY -2.0.
    return ScrollEventProps(
        distanceX = distanceX ?: throw Util.missingProperty("distanceX", "distanceX", reader),
        distanceY = distanceY ?: throw Util.missingProperty("distanceY", "distanceY", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ScrollEventProps?) {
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
