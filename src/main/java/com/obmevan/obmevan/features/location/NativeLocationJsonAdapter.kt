/*
 * Reads and writes NativeLocation as a JSON object with latitude, longitude and timestamp fields,
 * handing each number to Moshi's Double and Long adapters. fromJson accepts the fields in any
 * order and builds the object only once all three are present.
 */
package com.obmevan.obmevan.features.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NativeLocationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NativeLocation>() {
  /**
   * The order of names fixes the indices selectName returns: 0 for latitude, 1 for longitude, 2
   * for timestamp, and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("latitude", "longitude",
      "timestamp")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "latitude")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "timestamp")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("NativeLocation").append(')')
    }

  public override fun fromJson(reader: JsonReader): NativeLocation {
    var latitude: Double? = null
    var longitude: Double? = null
    var timestamp: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a field fails at once rather than counting as missing.
        0 -> latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude",
            "latitude", reader)

        1 -> longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude",
            "longitude", reader)

        2 -> timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
            "timestamp", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown fields are skipped, so {"latitude":1.0,"longitude":2.0,"timestamp":3,"x":0}
          // still decodes.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a field appears more than once, the last value wins. A field that never appeared throws
    // here, after the object is closed.
    return NativeLocation(
        latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
        longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
        timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader)
      )
  }

  public override fun toJson(writer: JsonWriter, value_: NativeLocation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("latitude")
    doubleAdapter.toJson(writer, value_.latitude)
    writer.name("longitude")
    doubleAdapter.toJson(writer, value_.longitude)
    writer.name("timestamp")
    longAdapter.toJson(writer, value_.timestamp)
    writer.endObject()
  }
}
