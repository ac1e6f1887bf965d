/*
 * Converts RVLMapAnimation to and from a JSON object with a numeric "duration" and "type". Reading
 * walks the object's names once and matches each against options by index. The instance is built
 * only after the object closes, so both fields can be checked as present. Writing always emits
 * both names in a fixed order.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RVLMapAnimationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RVLMapAnimation>() {
  /**
   * The index order here fixes the when branches in fromJson: 0 is "duration" and 1 is "type".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("duration", "type")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "duration")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "type")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("RVLMapAnimation").append(')') }

  override fun fromJson(reader: JsonReader): RVLMapAnimation {
    reader.beginObject()
    // Nullable holders tell "not seen yet" apart from a parsed value; a repeated key overwrites
    // the earlier one.
    var duration: Long? = null
    var type: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
            "duration", reader)
        1 -> type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including nested objects or arrays, so the loop
          // stays on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are only detected here; for example, {"type":1} fails with a missing "duration"
    // error.
    return RVLMapAnimation(
        duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader)
    )
  }

  /**
   * A null value throws instead of writing JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: RVLMapAnimation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("duration")
    longAdapter.toJson(writer, value_.duration)
    writer.name("type")
    intAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
