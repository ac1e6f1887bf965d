/*
 * Maps DateTimeWithZoneProps to and from a JSON object holding a string id and a long
 * timeSinceEpochMillis. Each field type has its own delegate adapter. fromJson fills nullable
 * locals while it walks the keys, then requires both before building the value. toJson writes id
 * first and then the millisecond count.
 */
package com.cybevex.template

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class DateTimeWithZonePropsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DateTimeWithZoneProps>() {
  /**
   * The position in this list is what selectName returns: 0 for id and 1 for timeSinceEpochMillis.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "timeSinceEpochMillis")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Decoding through the Long adapter lets millisecond counts beyond the Int range be read.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "timeSinceEpochMillis")

  public override fun toString(): String {
    // The capacity of 43 is 21 prefix characters, 21 for the type name and one for ")".
    return buildString(43) {
      append("GeneratedJsonAdapter(").append("DateTimeWithZoneProps").append(')')
    }
  }

  public override fun fromJson(reader: JsonReader): DateTimeWithZoneProps {
    var id: String? = null
    var timeSinceEpochMillis: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // "id": null is rejected here as an unexpected null, not treated as missing.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          timeSinceEpochMillis = longAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("timeSinceEpochMillis", "timeSinceEpochMillis", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value lets the object carry extra keys without failing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"timeSinceEpochMillis":0,"id":"UTC"}, key order does not matter and the result is id
    // "UTC" with 0 milliseconds; dropping either key throws here.
    return DateTimeWithZoneProps(
      id = id ?: throw Util.missingProperty("id", "id", reader),
      timeSinceEpochMillis = timeSinceEpochMillis ?: throw
          Util.missingProperty("timeSinceEpochMillis", "timeSinceEpochMillis", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: DateTimeWithZoneProps?) {
    // Null cannot be written directly and must be wrapped with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("timeSinceEpochMillis")
    longAdapter.toJson(writer, value_.timeSinceEpochMillis)
    writer.endObject()
  }
}
