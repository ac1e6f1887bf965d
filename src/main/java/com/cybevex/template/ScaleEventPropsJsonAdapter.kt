/*
 * Reads and writes ScaleEventProps as a JSON object of three float keys, using one float adapter
 * fetched from the given Moshi instance for all of them. fromJson gathers values by key index,
 * skips unknown keys, and builds the object after endObject. toJson writes focusX, focusY and
 * scaleFactor in that order. All three keys are required.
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
class ScaleEventPropsJsonAdapter(moshi: Moshi) : JsonAdapter<ScaleEventProps>() {

  private val options: JsonReader.Options = JsonReader.Options.of(
    "focusX", "focusY", "scaleFactor"
  )
  /**
   * This adapter is shared by all three keys; the "focusX" argument does not limit it to that key.
   */
  private val floatAdapter: JsonAdapter<Float> =
    moshi.adapter(Float::class.java, emptySet(),
    "focusX")

  /**
   * 37 is the exact length of the result: 21 + 15 + 1 characters.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ScaleEventProps").append(')') }

  override fun fromJson(reader: JsonReader): ScaleEventProps {
    // A key that never appears stays null and throws missingProperty below, while a JSON null for
    // a present key throws during the read instead.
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
    reader.endObject()
    return ScaleEventProps(
        focusX = focusX ?: throw Util.missingProperty("focusX", "focusX", reader),
        focusY = focusY ?: throw Util.missingProperty("focusY", "focusY", reader),
        scaleFactor = scaleFactor ?: throw Util.missingProperty("scaleFactor", "scaleFactor",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ScaleEventProps?) {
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
