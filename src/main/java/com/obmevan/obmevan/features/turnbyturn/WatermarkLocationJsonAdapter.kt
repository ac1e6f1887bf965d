/*
 * Reads and writes WatermarkLocation as a JSON object with the keys anchor and offset, handing
 * each point to one RVLPoint adapter taken from the Moshi instance. fromJson accepts the keys in
 * any order and skips unknown keys. It throws if either key is missing or holds null.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WatermarkLocationJsonAdapter(moshi: Moshi) : JsonAdapter<WatermarkLocation>() {
  /**
   * selectName returns an index into this list, so the order here fixes the 0 and 1 branches
   * below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("anchor", "offset")

  /**
   * Both fields share this adapter because they have the same type.
   */
  private val rVLPointAdapter: JsonAdapter<RVLPoint> = moshi.adapter(RVLPoint::class.java,
      emptySet(), "anchor")

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("WatermarkLocation").append(')') }

  public override fun fromJson(reader: JsonReader): WatermarkLocation {
    var anchor: RVLPoint? = null
    var offset: RVLPoint? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          anchor = rVLPointAdapter.fromJson(reader) ?: throw Util.unexpectedNull("anchor", "anchor",
              reader)
        }
        1 -> {
          offset = rVLPointAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offset", "offset",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the unknown name and its value are consumed, so the loop resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The fields are checked only after the whole object is read, so an absent key is reported as
    // missing, not as null.
    return WatermarkLocation(
        anchor = anchor ?: throw Util.missingProperty("anchor", "anchor", reader),
        offset = offset ?: throw Util.missingProperty("offset", "offset", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: WatermarkLocation?) {
    if(value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("anchor")
    rVLPointAdapter.toJson(writer, value.anchor)
    writer.name("offset")
    rVLPointAdapter.toJson(writer, value.offset)
    writer.endObject()
  }
}
