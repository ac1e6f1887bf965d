/*
 * Converts LaneProps to and from a JSON object with the keys isRecommended and directions, using
 * adapters that are built once from the given Moshi instance. Reading collects both values into
 * nullable locals and skips unknown keys. It throws if a key holds null or is missing once the
 * object closes. Writing always emits both names in the same fixed order.
 */
package com.cybevex.template

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LanePropsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LaneProps>() {
  private val options: JsonReader.Options = JsonReader.Options.of("isRecommended", "directions")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isRecommended")

  /**
   * The list adapter is built from a parameterized List type. It decodes each element through
   * whatever adapter Moshi resolves for LaneDirection.
   */
  private val listOfLaneDirectionAdapter: JsonAdapter<List<LaneDirection>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LaneDirection::class.java),
      emptySet(), "directions")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("LaneProps").append(')')
  }

  override fun fromJson(reader: JsonReader): LaneProps {
    var isRecommended: Boolean? = null
    var directions: List<LaneDirection>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A literal null fails immediately with the reader's path, rather than being treated as
          // absent.
          isRecommended = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("isRecommended", "isRecommended", reader)
        }
        1 -> {
          directions = listOfLaneDirectionAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("directions", "directions", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"directions":[]} passes the loop but throws here because isRecommended was
    // never set.
    return LaneProps(
        isRecommended = isRecommended ?: throw Util.missingProperty("isRecommended",
            "isRecommended", reader),
        directions = directions ?: throw Util.missingProperty("directions", "directions", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: LaneProps?) {
    // A null value is rejected before any output is written, so no partial object starts.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("isRecommended")
    booleanAdapter.toJson(writer, value_.isRecommended)
    writer.name("directions")
    listOfLaneDirectionAdapter.toJson(writer, value_.directions)
    writer.endObject()
  }
}
