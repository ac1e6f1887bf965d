/*
 * Converts MapRoute to and from a JSON object using Moshi adapters looked up once per adapter
 * instance. Reading stores each field in a nullable local and builds the MapRoute only after the
 * whole object is consumed, so keys may arrive in any order and unknown keys are skipped. id,
 * order, thickness and color must be present and non-null, while outlineWidth and outlineColor may
 * be absent or null. Writing passes all six fields to the writer in a fixed order.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MapRouteJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MapRoute>() {
  /**
   * The position of each name here is the index selectName returns in fromJson, so reordering this
   * list means renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "order", "thickness", "color", "outlineWidth", "outlineColor")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "thickness")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "color")

  /**
   * javaObjectType requests the boxed Double adapter, which yields null for a JSON null instead of
   * failing like the primitive one.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "outlineWidth")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "outlineColor")

  override fun toString(): String = buildString(30) {
    append("GeneratedJsonAdapter(").append("MapRoute").append(')')
  }

  override fun fromJson(reader: JsonReader): MapRoute {
    var id: Int? = null
    var order: Int? = null
    var thickness: Double? = null
    var color: String? = null
    var outlineWidth: Double? = null
    var outlineColor: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required field fails here at once, while a missing key is
        // only detected after endObject.
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> order = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("order", "order",
            reader)
        2 -> thickness = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thickness",
            "thickness", reader)
        3 -> color = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("color", "color",
            reader)
        4 -> outlineWidth = nullableDoubleAdapter.fromJson(reader)
        5 -> outlineColor = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"id":1,"order":2,"thickness":3.5} reaches this point with color still null, so
    // missingProperty is thrown for color.
    return MapRoute(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        order = order ?: throw Util.missingProperty("order", "order", reader),
        thickness = thickness ?: throw Util.missingProperty("thickness", "thickness", reader),
        color = color ?: throw Util.missingProperty("color", "color", reader),
        outlineWidth = outlineWidth,
        outlineColor = outlineColor
    )
  }

  override fun toJson(writer: JsonWriter, value_: MapRoute?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("order")
    intAdapter.toJson(writer, value_.order)
    writer.name("thickness")
    doubleAdapter.toJson(writer, value_.thickness)
    writer.name("color")
    stringAdapter.toJson(writer, value_.color)
    // The nullable fields are handed to the writer even when null; whether the key then appears
    // depends on the writer's null-serialization setting.
    writer.name("outlineWidth")
    nullableDoubleAdapter.toJson(writer, value_.outlineWidth)
    writer.name("outlineColor")
    nullableStringAdapter.toJson(writer, value_.outlineColor)
    writer.endObject()
  }
}
