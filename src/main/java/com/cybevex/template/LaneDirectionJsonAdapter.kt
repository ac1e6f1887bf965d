/*
 * Reads and writes LaneDirection as a JSON object with the keys shape and image, using adapters
 * that are resolved once at construction. Both properties are non-null, so fromJson gathers them
 * into nullable locals. It fails if either key holds an explicit null or is still absent when the
 * object ends. Unknown keys are skipped.
 */
package com.cybevex.template

import com.cybevex.CarIconProps
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LaneDirectionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LaneDirection>() {
  private val options: JsonReader.Options = JsonReader.Options.of("shape", "image")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "shape")

  private val carIconPropsAdapter: JsonAdapter<CarIconProps> =
      moshi.adapter(CarIconProps::class.java, emptySet(), "image")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("LaneDirection").append(')')
  }

  override fun fromJson(reader: JsonReader): LaneDirection {
    var shape: Int? = null
    var image: CarIconProps? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null fails at once with the reader's path, which is a different error
          // from the missing-key one raised after the loop.
          shape = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shape", "shape",
              reader)
        }
        1 -> {
          image = carIconPropsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("image",
              "image", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absence is checked only after endObject. For example, {"shape":2} is read fully and then
    // fails on image.
    return LaneDirection(
        shape = shape ?: throw Util.missingProperty("shape", "shape", reader),
        image = image ?: throw Util.missingProperty("image", "image", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: LaneDirection?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("shape")
    intAdapter.toJson(writer, value_.shape)
    writer.name("image")
    carIconPropsAdapter.toJson(writer, value_.image)
    writer.endObject()
  }
}
