/*
 * Converts DisplayInfo to and from a JSON object with width, height and scale, using one Int
 * adapter for both dimensions and a Double adapter for scale. fromJson matches each key through
 * the options table, stores its value in a nullable local and constructs the result after
 * endObject, so fields may arrive in any order and unknown keys are skipped.
 */
package com.cybevex

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for [DisplayInfo].
 */
class DisplayInfoJsonAdapter(moshi: Moshi): JsonAdapter<DisplayInfo>() {

  /**
   * Order matters: width, height and scale map to branches 0, 1 and 2 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "width",
    "height",
    "scale"
  )

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
    emptySet(), "width")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
    emptySet(), "scale")

  override fun fromJson(reader: JsonReader): DisplayInfo {
    var width: Int? = null
    var height: Int? = null
    var scale: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for any of the three fields throws instead of defaulting to zero.
        0 -> width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width",
          reader)
        1 -> height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height",
          reader)
        2 -> scale = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scale", "scale",
          reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All three fields are required, and an absent key throws with the name of the missing
    // property.
    return DisplayInfo(
      width = width ?: throw Util.missingProperty("width", "width", reader),
      height = height ?: throw Util.missingProperty("height", "height", reader),
      scale = scale ?: throw Util.missingProperty("scale", "scale", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: DisplayInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("width")
    intAdapter.toJson(writer, value_.width)
    writer.name("height")
    intAdapter.toJson(writer, value_.height)
    writer.name("scale")
    doubleAdapter.toJson(writer, value_.scale)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(DisplayInfo)"
}
