/*
 * Reads and writes CarSpanLimitsProps as a JSON object with two integer keys, start and end. Both
 * fields share one Int adapter. fromJson collects them in nullable locals in any key order and
 * constructs the value once the object closes. toJson always writes start before end.
 */
package com.cybevex.template

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CarSpanLimitsPropsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CarSpanLimitsProps>() {
  /**
   * Index 0 is start and index 1 is end, which matches the branch numbers in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("start", "end")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "start")

  public override fun toString(): String {
    // The capacity of 40 equals the 21-character prefix plus the 18-character type name plus ")".
    return buildString(40) {
      append("GeneratedJsonAdapter(").append("CarSpanLimitsProps").append(')')
    }
  }

  public override fun fromJson(reader: JsonReader): CarSpanLimitsProps {
    var start: Int? = null
    var end: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A null value throws immediately instead of leaving start unset.
          start = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start", "start", reader)
        }
        1 -> {
          end = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("end", "end", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // For {"start":3,"x":true,"end":9}, the key x and its value are consumed here, and the
          // result is start=3, end=9.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both fields are required, so {"start":3} fails here on end.
    return CarSpanLimitsProps(
      start = start ?: throw Util.missingProperty("start", "start", reader),
      end = end ?: throw Util.missingProperty("end", "end", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CarSpanLimitsProps?) {
    if (value_ == null) {
      // A null input must go through nullSafe() to become JSON null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("start")
    intAdapter.toJson(writer, value_.start)
    writer.name("end")
    intAdapter.toJson(writer, value_.end)
    writer.endObject()
  }
}
