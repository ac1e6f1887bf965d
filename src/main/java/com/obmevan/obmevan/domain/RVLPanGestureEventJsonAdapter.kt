/*
 * Converts RVLPanGestureEvent to and from a JSON object with a single integer field, state.
 * Reading walks the keys, keeps the last state value seen, ignores other keys, and builds the
 * event after endObject. Writing always emits exactly that one field.
 */
package com.obmevan.obmevan.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RVLPanGestureEventJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RVLPanGestureEvent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("state")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "state")

  /**
   * Capacity 40 equals the length of GeneratedJsonAdapter(RVLPanGestureEvent): 21 + 18 + 1.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("RVLPanGestureEvent").append(')') }

  override fun fromJson(reader: JsonReader): RVLPanGestureEvent {
    var state: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
      0 -> state = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state", "state",
          reader)
      -1 -> {
        // Unknown name, skip it.
        reader.skipName()
        reader.skipValue()
      }
      }
    }
    reader.endObject()
    // A missing state key fails here, while an explicit null fails earlier inside the loop.
    return RVLPanGestureEvent(
        state = state ?: throw Util.missingProperty("state", "state", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RVLPanGestureEvent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("state")
    intAdapter.toJson(writer, value_.state)
    writer.endObject()
  }
}
