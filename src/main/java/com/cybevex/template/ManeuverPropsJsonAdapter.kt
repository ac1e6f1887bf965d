/*
 * Converts ManeuverProps to and from JSON objects with Moshi, following the same pattern as the
 * list template adapter. Keys are matched against a fixed options table, each value goes to a
 * per-type delegate adapter, and the object is built after the closing brace is read. toJson
 * writes all four keys in declaration order.
 */
package com.cybevex.template

import com.cybevex.CarIconProps
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ManeuverPropsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ManeuverProps>() {

  /**
   * Indices 0 to 3 map to the when branches in fromJson; reordering these names would assign
   * values to the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "icon",
      "roundaboutExitAngle", "roundaboutExitNumber")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "type")

  private val nullableCarIconPropsAdapter: JsonAdapter<CarIconProps?> =
      moshi.adapter(CarIconProps::class.java, emptySet(), "icon")

  /**
   * Uses the boxed Integer type so that JSON null decodes to null; this one adapter serves both
   * roundabout fields since they share a type.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "roundaboutExitAngle")

  /**
   * Capacity 35 is the exact result length: 21 prefix characters, 13 for ManeuverProps and 1 for
   * the closing parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ManeuverProps").append(')')
  }

  override fun fromJson(reader: JsonReader): ManeuverProps? {
    var type: Int? = null
    var icon: CarIconProps? = null
    var roundaboutExitAngle: Int? = null
    var roundaboutExitNumber: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Only type is required: an explicit null throws here, and an absent key throws after the
        // loop.
        0 -> type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        1 -> icon = nullableCarIconPropsAdapter.fromJson(reader)
        2 -> roundaboutExitAngle = nullableIntAdapter.fromJson(reader)
        3 -> roundaboutExitNumber = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are dropped; e.g. {"type":2,"lane":{}} gives ManeuverProps(2, null, null,
          // null).
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ManeuverProps(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        icon = icon,
        roundaboutExitAngle = roundaboutExitAngle,
        roundaboutExitNumber = roundaboutExitNumber
    )
  }

  override fun toJson(writer: JsonWriter, value_: ManeuverProps?) {
    if (value_ == null) {
      // Top-level null is refused; wrap the adapter with nullSafe() to allow it.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    intAdapter.toJson(writer, value_.type)
    writer.name("icon")
    nullableCarIconPropsAdapter.toJson(writer, value_.icon)
    writer.name("roundaboutExitAngle")
    nullableIntAdapter.toJson(writer, value_.roundaboutExitAngle)
    writer.name("roundaboutExitNumber")
    nullableIntAdapter.toJson(writer, value_.roundaboutExitNumber)
    writer.endObject()
  }
}
