/*
 * Reads and writes RVLPoint as a JSON object with the keys "x" and "y", using one Double adapter
 * from Moshi for both coordinates. fromJson accepts the keys in any order and skips unknown keys,
 * but both coordinates must be present and non-null; toJson rejects a null point and writes x
 * before y.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RVLPointJsonAdapter(moshi: Moshi) : JsonAdapter<RVLPoint>() {

  private val options: JsonReader.Options = JsonReader.Options.of("x", "y")

  /**
   * This one non-null Double adapter serves both x and y; the "x" argument only labels it.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
      emptySet(), "x")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("RVLPoint").append(')')
  }

  override fun fromJson(reader: JsonReader): RVLPoint {
    reader.beginObject()
    var x: Double? = null
    var y: Double? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null fails here: for {"x":null,"y":2}, the exception is thrown before y is read.
        0 -> x = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("x", "x",
            reader)
        1 -> y = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("y", "y",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The key and its value are both skipped, so the reader stays positioned on the next
          // key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key throws: for {"x":1}, missingProperty reports y.
    return RVLPoint(
        x = x ?: throw Util.missingProperty("x", "x", reader),
        y = y ?: throw Util.missingProperty("y", "y", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RVLPoint?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("x")
    doubleAdapter.toJson(writer, value_.x)
    writer.name("y")
    doubleAdapter.toJson(writer, value_.y)
    writer.endObject()
  }
}
