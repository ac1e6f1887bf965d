/*
 * Reads and writes DistanceSpanProps as a JSON object with the keys type, distance and limits.
 * Each value is handed to an adapter that is taken from Moshi once, when this adapter is built.
 * fromJson gathers the fields in any key order into nullable locals and builds the object only
 * after the closing brace, so every key is required. toJson writes the three keys in a fixed
 * order.
 */
package com.cybevex.template

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DistanceSpanPropsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DistanceSpanProps>() {
  /**
   * Positions in this list are the indexes that selectName returns, so reordering it means
   * renumbering the branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "distance",
      "limits")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val distancePropsAdapter: JsonAdapter<DistanceProps> =
      moshi.adapter(DistanceProps::class.java, emptySet(), "distance")

  private val carSpanLimitsPropsAdapter: JsonAdapter<CarSpanLimitsProps> =
      moshi.adapter(CarSpanLimitsProps::class.java, emptySet(), "limits")

  /**
   * The capacity of 39 is the exact length of GeneratedJsonAdapter(DistanceSpanProps): 20 + 1 + 17
   * + 1.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter").append('(').append("DistanceSpanProps").append(')')
  }

  override fun fromJson(reader: JsonReader): DistanceSpanProps {
    reader.beginObject()
    var type: String? = null
    var distance: DistanceProps? = null
    var limits: CarSpanLimitsProps? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null is rejected here, while a repeated key just overwrites the earlier
        // value.
        0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        1 -> distance = distancePropsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distance",
            "distance", reader)
        2 -> limits = carSpanLimitsPropsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limits",
            "limits", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its whole value, nested objects included, are consumed, so the loop
          // resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, which raises a missing-property error
    // instead of giving a default.
    return DistanceSpanProps(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        distance = distance ?: throw Util.missingProperty("distance", "distance", reader),
        limits = limits ?: throw Util.missingProperty("limits", "limits", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: DistanceSpanProps?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("distance")
    distancePropsAdapter.toJson(writer, value.distance)
    writer.name("limits")
    carSpanLimitsPropsAdapter.toJson(writer, value.limits)
    writer.endObject()
  }
}
