/*
 * Converts VehicleIntent to and from a JSON object, reading action and data in any order and
 * writing both names every time.
 */
package com.cybevex

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class VehicleIntentJsonAdapter(moshi: Moshi) : JsonAdapter<VehicleIntent>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "action",
      "data"
  )

  /**
   * One nullable String adapter serves both keys, since they share a type.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "action")

  /**
   * Capacity 35 is 21 prefix characters, 13 for the name and one parenthesis.
   */
  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("VehicleIntent").append(')') }

  /**
   * Both fields are optional, so a missing key or an explicit null is accepted; for example, {}
   * yields VehicleIntent(null, null).
   */
  public override fun fromJson(reader: JsonReader): VehicleIntent {
    var action: String? = null
    var data: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> action = nullableStringAdapter.fromJson(reader)
        1 -> data = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return VehicleIntent(
        action = action,
        data = data
    )
  }

  public override fun toJson(writer: JsonWriter, value_: VehicleIntent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("action")
    nullableStringAdapter.toJson(writer, value_.action)
    writer.name("data")
    nullableStringAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
