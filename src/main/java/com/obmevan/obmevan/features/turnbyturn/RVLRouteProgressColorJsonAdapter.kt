/*
 * Reads and writes an RVLRouteProgressColor as a JSON object with four required string keys:
 * ahead, behind, outlineAhead and outlineBehind. fromJson matches each key against the fixed
 * options table and parses its value with one shared String adapter. It builds the object only
 * after the closing brace, once all four keys have been read. toJson writes the same four keys in
 * that order.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RVLRouteProgressColorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RVLRouteProgressColor>() {
  /**
   * The order here fixes the indices 0 to 3 that selectName returns in fromJson, so reordering
   * these names needs matching changes to the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ahead", "behind", "outlineAhead",
      "outlineBehind")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "ahead")

  /**
   * The capacity 43 is the exact length: 21 characters of the prefix, 21 of the class name and one
   * closing parenthesis.
   */
  override fun toString(): String = StringBuilder(43)
      .append("GeneratedJsonAdapter(").append("RVLRouteProgressColor").append(')').toString()

  override fun fromJson(reader: JsonReader): RVLRouteProgressColor {
    var ahead: String? = null
    var behind: String? = null
    var outlineAhead: String? = null
    var outlineBehind: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, and an explicit JSON null throws at once
      // instead of counting as absent.
      when (reader.selectName(options)) {
        0 -> ahead = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ahead", "ahead",
            reader)
        1 -> behind = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("behind", "behind",
            reader)
        2 -> outlineAhead = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("outlineAhead", "outlineAhead", reader)
        3 -> outlineBehind = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("outlineBehind", "outlineBehind", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any key that never appeared is still null here, and the error thrown names that key.
    return RVLRouteProgressColor(
        ahead = ahead ?: throw Util.missingProperty("ahead", "ahead", reader),
        behind = behind ?: throw Util.missingProperty("behind", "behind", reader),
        outlineAhead = outlineAhead ?: throw Util.missingProperty("outlineAhead", "outlineAhead",
            reader),
        outlineBehind = outlineBehind ?: throw Util.missingProperty("outlineBehind", "outlineBehind",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RVLRouteProgressColor?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ahead")
    stringAdapter.toJson(writer, value_.ahead)
    writer.name("behind")
    stringAdapter.toJson(writer, value_.behind)
    writer.name("outlineAhead")
    stringAdapter.toJson(writer, value_.outlineAhead)
    writer.name("outlineBehind")
    stringAdapter.toJson(writer, value_.outlineBehind)
    writer.endObject()
  }
}
