/*
 * Converts RVLScaleEvent to and from a JSON object holding the numbers focusX, focusY and
 * scaleFactor. fromJson walks the object's keys and maps each known one by its index in the
 * options table. It skips unknown keys along with their values, and it constructs the event only
 * when all three numbers have been read. toJson writes the three keys in the same order through
 * one shared Float adapter.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RVLScaleEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RVLScaleEvent>() {
  /**
   * The index 0, 1 or 2 that selectName returns picks the when branch below, so this order must
   * match those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("focusX", "focusY", "scaleFactor")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java,
      emptySet(), "focusX")

  /**
   * 35 is the full length: 21 prefix characters, 13 for RVLScaleEvent and the closing parenthesis.
   */
  override fun toString(): String = StringBuilder(35)
      .append("GeneratedJsonAdapter(").append("RVLScaleEvent").append(')').toString()

  override fun fromJson(reader: JsonReader): RVLScaleEvent {
    var focusX: Float? = null
    var focusY: Float? = null
    var scaleFactor: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> focusX = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("focusX", "focusX",
            reader)
        1 -> focusY = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("focusY", "focusY",
            reader)
        2 -> scaleFactor = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scaleFactor",
            "scaleFactor", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Every key is consumed before the constructor runs, so a missing property is only reported
    // after the whole object has been read.
    reader.endObject()
    return RVLScaleEvent(
        focusX = focusX ?: throw Util.missingProperty("focusX", "focusX", reader),
        focusY = focusY ?: throw Util.missingProperty("focusY", "focusY", reader),
        scaleFactor = scaleFactor ?: throw Util.missingProperty("scaleFactor", "scaleFactor", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RVLScaleEvent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("focusX")
    floatAdapter.toJson(writer, value_.focusX)
    writer.name("focusY")
    floatAdapter.toJson(writer, value_.focusY)
    writer.name("scaleFactor")
    floatAdapter.toJson(writer, value_.scaleFactor)
    writer.endObject()
  }
}
