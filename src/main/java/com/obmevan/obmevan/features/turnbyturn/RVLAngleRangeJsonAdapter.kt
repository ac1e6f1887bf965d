/*
 * Reads and writes an RVLAngleRange as a JSON object with start and extend keys. One Double
 * adapter from Moshi serves both fields. fromJson accepts the keys in any order and skips unknown
 * keys, but it throws on JSON null or an absent key for either field. toJson writes start before
 * extend.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RVLAngleRangeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RVLAngleRange>() {
  /**
   * selectName returns 0 for start and 1 for extend, so this order must match the when branches
   * below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("start", "extend")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "start")

  override fun toString(): String = "GeneratedJsonAdapter(RVLAngleRange)"

  override fun fromJson(reader: JsonReader): RVLAngleRange {
    var start: Double? = null
    var extend: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> start = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start", "start",
            reader)
        1 -> extend = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("extend", "extend",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RVLAngleRange(
        start = start ?: throw Util.missingProperty("start", "start", reader),
        extend = extend ?: throw Util.missingProperty("extend", "extend", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RVLAngleRange?) {
    // A null value throws instead of being written as JSON null, and wrapping this adapter with
    // nullSafe() handles that case.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("start")
    doubleAdapter.toJson(writer, value_.start)
    writer.name("extend")
    doubleAdapter.toJson(writer, value_.extend)
    writer.endObject()
  }
}
