/*
 * Converts RVLRect to and from a JSON object keyed left, top, right and bottom. Reading matches
 * each key to an index through the options table and decodes its value with one shared Int
 * adapter. The rectangle is built only after the whole object is consumed, so key order does not
 * matter. Writing always emits all four keys in that fixed order.
 */
package com.cybevex.template

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RVLRectJsonAdapter(moshi: Moshi) : JsonAdapter<RVLRect>() {
  /**
   * The indices 0 to 3 that selectName returns follow this key order, so the when branches in
   * fromJson depend on it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("left", "top", "right", "bottom")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "left")

  override fun fromJson(reader: JsonReader): RVLRect {
    var left: Int? = null
    var top: Int? = null
    var right: Int? = null
    var bottom: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that is present with a JSON null value is rejected here, while an absent key is
        // caught after the loop; a repeated key keeps the last value read.
        0 -> left = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("left", "left", reader)
        1 -> top = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("top", "top", reader)
        2 -> right = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("right", "right", reader)
        3 -> bottom = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("bottom", "bottom", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"left":1,"top":2,"right":3} fails here on bottom, because the class gives no
    // default.
    return RVLRect(
        left = left ?: throw Util.missingProperty("left", "left", reader),
        top = top ?: throw Util.missingProperty("top", "top", reader),
        right = right ?: throw Util.missingProperty("right", "right", reader),
        bottom = bottom ?: throw Util.missingProperty("bottom", "bottom", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RVLRect?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("left")
    intAdapter.toJson(writer, value_.left)
    writer.name("top")
    intAdapter.toJson(writer, value_.top)
    writer.name("right")
    intAdapter.toJson(writer, value_.right)
    writer.name("bottom")
    intAdapter.toJson(writer, value_.bottom)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(RVLRect)"
}
