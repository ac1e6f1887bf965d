/*
 * Converts DurationSpanProps to and from a JSON object keyed type, durationInSeconds and limits,
 * using per-field adapters taken from Moshi when this adapter is built. Reading gathers values
 * into nullable locals in any key order and builds the object only once the JSON object ends.
 * Writing emits the three keys in a fixed order.
 */
package com.cybevex.template

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DurationSpanPropsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DurationSpanProps>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "durationInSeconds",
      "limits")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  /**
   * This adapter is built for the primitive long type, and the nullable local below lets a missing
   * key be told apart from a zero.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "durationInSeconds")

  private val carSpanLimitsPropsAdapter: JsonAdapter<CarSpanLimitsProps> =
      moshi.adapter(CarSpanLimitsProps::class.java, emptySet(), "limits")

  /**
   * 39 characters: GeneratedJsonAdapter (20), the two parentheses (2) and DurationSpanProps (17).
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter").append('(').append("DurationSpanProps").append(')')
  }

  override fun fromJson(reader: JsonReader): DurationSpanProps {
    reader.beginObject()
    var type: String? = null
    var durationInSeconds: Long? = null
    var limits: CarSpanLimitsProps? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        // A JSON null here throws instead of becoming 0, and a later duplicate key replaces an
        // earlier value.
        1 -> durationInSeconds = longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("durationInSeconds", "durationInSeconds", reader)
        2 -> limits = carSpanLimitsPropsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limits",
            "limits", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For input {"type":"t","durationInSeconds":90,"limits":{...},"x":1} the x entry is skipped
    // and the result holds 90. Leaving out durationInSeconds would throw here.
    return DurationSpanProps(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        durationInSeconds = durationInSeconds ?: throw Util.missingProperty("durationInSeconds",
            "durationInSeconds", reader),
        limits = limits ?: throw Util.missingProperty("limits", "limits", reader)
    )
  }

  /**
   * The exception fires before anything is written, so the writer is left untouched when the value
   * is null.
   */
  override fun toJson(writer: JsonWriter, value: DurationSpanProps?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("durationInSeconds")
    longAdapter.toJson(writer, value.durationInSeconds)
    writer.name("limits")
    carSpanLimitsPropsAdapter.toJson(writer, value.limits)
    writer.endObject()
  }
}
