/*
 * Reads and writes RVLMarker as a JSON object with the fields content, size, latitude and
 * longitude. fromJson stores each field in a nullable local, picked by its index in options, and
 * skips unknown keys. It builds the marker only after endObject. Writing emits the four fields in
 * a fixed order through delegate adapters fetched from Moshi at construction.
 */
package com.obmevan.obmevan.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RVLMarkerJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RVLMarker>() {
  /**
   * Indices 0 to 3 here must match the when branches in fromJson; reordering these names without
   * updating the branches would swap fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content", "size",
      "latitude", "longitude")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "content")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "size")

  /**
   * The same adapter serves both latitude and longitude.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "latitude")

  /**
   * Capacity 31 is the exact length of GeneratedJsonAdapter(RVLMarker): 21 + 9 + 1.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("RVLMarker").append(')') }

  override fun fromJson(reader: JsonReader): RVLMarker {
    var content: String? = null
    var size: Int? = null
    var latitude: Double? = null
    var longitude: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
      // An explicit JSON null for a field fails here, before the object is finished.
      0 -> content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
          "content", reader)
      1 -> size = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size", reader)
      2 -> latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude",
          "latitude", reader)
      3 -> longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude",
          "longitude", reader)
      -1 -> {
        // Unknown name, skip it.
        reader.skipName()
        reader.skipValue()
      }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null and fails here; a duplicate key just
    // overwrites the earlier value.
    return RVLMarker(
        content = content ?: throw Util.missingProperty("content", "content", reader),
        size = size ?: throw Util.missingProperty("size", "size", reader),
        latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
        longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RVLMarker?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.name("size")
    intAdapter.toJson(writer, value_.size)
    writer.name("latitude")
    doubleAdapter.toJson(writer, value_.latitude)
    writer.name("longitude")
    doubleAdapter.toJson(writer, value_.longitude)
    writer.endObject()
  }
}
