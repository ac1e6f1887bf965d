/*
 * Converts DistanceProps to and from a JSON object with a double displayDistance and an integer
 * displayUnit. The adapter gets a Double adapter and an Int adapter from the supplied Moshi
 * instance. Reading loops over the keys, stores matches in nullable locals, skips anything else
 * and requires both keys once the object ends. Writing emits displayDistance and then displayUnit.
 */
package com.cybevex.template

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class DistancePropsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DistanceProps>() {
  /**
   * selectName maps displayDistance to 0 and displayUnit to 1, so this order must match the when
   * branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("displayDistance", "displayUnit")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "displayDistance")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "displayUnit")

  public override fun toString(): String {
    // The capacity of 35 is the 21-character prefix, the 13-character type name and the closing
    // parenthesis.
    return buildString(35) {
      append("GeneratedJsonAdapter(").append("DistanceProps").append(')')
    }
  }

  public override fun fromJson(reader: JsonReader): DistanceProps {
    var displayDistance: Double? = null
    var displayUnit: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for the distance throws here, naming the field.
          displayDistance = doubleAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("displayDistance", "displayDistance", reader)
        }
        1 -> {
          // The unit is read as an Int.
          displayUnit = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("displayUnit", "displayUnit", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are consumed completely, so the loop stays aligned on names.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Given {"displayDistance":2.5,"displayUnit":1} this returns distance 2.5 and unit 1; without
    // displayUnit it throws a missing-property error.
    return DistanceProps(
      displayDistance = displayDistance ?: throw Util.missingProperty("displayDistance",
          "displayDistance", reader),
      displayUnit = displayUnit ?: throw Util.missingProperty("displayUnit", "displayUnit", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: DistanceProps?) {
    // Null values are refused; callers wanting JSON null use nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("displayDistance")
    doubleAdapter.toJson(writer, value_.displayDistance)
    writer.name("displayUnit")
    intAdapter.toJson(writer, value_.displayUnit)
    writer.endObject()
  }
}
