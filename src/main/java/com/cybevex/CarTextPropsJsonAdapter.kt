/*
 * Reads and writes CarTextProps as a JSON object with the keys text and spans, passing each value
 * to an adapter that Moshi resolves when this adapter is built. Reading gathers the fields into
 * locals and builds the object only after the closing brace, so key order does not matter.
 */
package com.cybevex

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for [CarTextProps].
 */
class CarTextPropsJsonAdapter(moshi: Moshi): JsonAdapter<CarTextProps>() {

  /**
   * The position of each name here is the branch number that selectName returns in fromJson, so
   * keep the two in step.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("text", "spans")

  private val stringAdapter: JsonAdapter<String> =
    moshi.adapter(String::class.java, emptySet<Annotation>(), "text")

  private val nullableListOfCarSpanPropsAdapter: JsonAdapter<List<CarSpanProps>?> =
    moshi.adapter(
      Types.newParameterizedType(List::class.java, CarSpanProps::class.java),
      emptySet<Annotation>(),
      "spans"
    )

  override fun toString(): String = "GeneratedJsonAdapter(CarTextProps)"

  override fun fromJson(reader: JsonReader): CarTextProps {
    var text: String? = null
    var spans: List<CarSpanProps>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for text fails here, while a missing text key fails later as a
        // missing property.
        0 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)
        // Spans may be null or absent, and both cases leave spans null.
        1 -> spans = nullableListOfCarSpanPropsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CarTextProps(
      text = text ?: throw Util.missingProperty("text", "text", reader),
      spans = spans
    )
  }

  override fun toJson(writer: JsonWriter, value_: CarTextProps?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("text")
    stringAdapter.toJson(writer, value_.text)
    writer.name("spans")
    nullableListOfCarSpanPropsAdapter.toJson(writer, value_.spans)
    writer.endObject()
  }
}
