/*
 * Reads and writes CarColorProps as a JSON object with "type", "color" and "colorDark". Only
 * "type" is required: if it is null or missing, reading throws JsonDataException. The two color
 * fields may be absent or null. Unknown keys are skipped, and writing always emits all three names
 * in a fixed order.
 */
package com.cybevex.template

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class CarColorPropsJsonAdapter(moshi: Moshi) : JsonAdapter<CarColorProps>() {
  private val options: JsonReader.Options =
    JsonReader.Options.of("type", "color", "colorDark")

  /**
   * The non-null adapter rejects a JSON null for "type". The boxed Int adapter below accepts null
   * for both color fields.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "type")
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "color")

  override fun toString(): String = "GeneratedJsonAdapter(CarColorProps)"

  override fun fromJson(reader: JsonReader): CarColorProps {
    var type: Int? = null
    var color: Int? = null
    var colorDark: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // {"type":1,"color":null} parses to type 1 with both colors null. {"type":null} throws
        // here.
        0 -> type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        1 -> color = nullableIntAdapter.fromJson(reader)
        2 -> colorDark = nullableIntAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If "type" never appeared, it is still null here, and missingProperty throws.
    return CarColorProps(
      type = type ?: throw Util.missingProperty("type", "type", reader),
      color = color,
      colorDark = colorDark
    )
  }

  override fun toJson(writer: JsonWriter, value_: CarColorProps?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    intAdapter.toJson(writer, value_.type)
    writer.name("color")
    // Whether a null color is written as a JSON null or dropped depends on the writer's
    // serializeNulls setting.
    nullableIntAdapter.toJson(writer, value_.color)
    writer.name("colorDark")
    nullableIntAdapter.toJson(writer, value_.colorDark)
    writer.endObject()
  }
}
