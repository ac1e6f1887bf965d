/*
 * Reads and writes RVLViewport as a JSON object with origin and size keys, handing each value to
 * the RVLPoint or RVLSize adapter looked up from Moshi. Both keys are required and must not be
 * null; unknown keys are skipped while reading.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RVLViewportJsonAdapter(moshi: Moshi) : JsonAdapter<RVLViewport>() {
  private val options: JsonReader.Options = JsonReader.Options.of("origin", "size")

  private val rVLPointAdapter: JsonAdapter<RVLPoint> = moshi.adapter(RVLPoint::class.java,
      emptySet(), "origin")

  private val rVLSizeAdapter: JsonAdapter<RVLSize> = moshi.adapter(RVLSize::class.java, emptySet(),
      "size")

  /**
   * Capacity 33 matches the result: 21 for the prefix, 11 for RVLViewport and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(33) { append("GeneratedJsonAdapter(").append("RVLViewport").append(')') }

  override fun fromJson(reader: JsonReader): RVLViewport {
    var origin: RVLPoint? = null
    var size: RVLSize? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A present but null origin fails at once; an absent one fails only after endObject.
        0 -> origin = rVLPointAdapter.fromJson(reader) ?: throw Util.unexpectedNull("origin",
            "origin", reader)
        1 -> size = rVLSizeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RVLViewport(
        origin = origin ?: throw Util.missingProperty("origin", "origin", reader),
        size = size ?: throw Util.missingProperty("size", "size", reader)
    )
  }

  /**
   * Writes origin before size; nested values are delegated, so their JSON shape is set by the
   * point and size adapters.
   */
  override fun toJson(writer: JsonWriter, value_: RVLViewport?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("origin")
    rVLPointAdapter.toJson(writer, value_.origin)
    writer.name("size")
    rVLSizeAdapter.toJson(writer, value_.size)
    writer.endObject()
  }
}
