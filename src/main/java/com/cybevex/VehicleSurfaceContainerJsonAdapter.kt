/*
 * Converts VehicleSurfaceContainer to and from a JSON object with three required numeric keys.
 * Reading stores each key in a nullable local and constructs the object once the JSON object
 * closes, failing on any null or absent key. Writing emits width, height and scale in that order.
 */
package com.cybevex

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class VehicleSurfaceContainerJsonAdapter(moshi: Moshi) :
    JsonAdapter<VehicleSurfaceContainer>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "width",
      "height",
      "scale"
  )

  /**
   * Shared by width and height, both Int.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "width")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "scale")

  /**
   * Capacity 45 equals 21 prefix characters plus 23 for the name plus one parenthesis.
   */
  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("VehicleSurfaceContainer").append(')') }

  public override fun fromJson(reader: JsonReader): VehicleSurfaceContainer {
    var width: Int? = null
    var height: Int? = null
    var scale: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for any of the three keys throws immediately, and a repeated key keeps its
        // last value.
        0 -> width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width",
            reader)
        1 -> height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height",
            reader)
        2 -> scale = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scale", "scale",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys are checked in argument order, so an object missing both height and scale
    // reports height.
    return VehicleSurfaceContainer(
        width = width ?: throw Util.missingProperty("width", "width", reader),
        height = height ?: throw Util.missingProperty("height", "height", reader),
        scale = scale ?: throw Util.missingProperty("scale", "scale", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: VehicleSurfaceContainer?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("width")
    intAdapter.toJson(writer, value_.width)
    writer.name("height")
    intAdapter.toJson(writer, value_.height)
    writer.name("scale")
    doubleAdapter.toJson(writer, value_.scale)
    writer.endObject()
  }
}
