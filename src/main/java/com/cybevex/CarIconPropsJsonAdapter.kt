/*
 * Converts CarIconProps to and from JSON objects through Moshi, using delegate adapters for the
 * image, type and tint. Unlike the other fields, image is mandatory. It fails on an explicit null
 * as soon as that key is read, and it fails on a missing key only after the whole object has been
 * consumed.
 */
package com.cybevex

import com.cybevex.template.CarColorProps
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CarIconPropsJsonAdapter(moshi: Moshi) : JsonAdapter<CarIconProps>() {
  private val options: JsonReader.Options = JsonReader.Options.of("image", "type", "tint")

  private val imagePropsAdapter: JsonAdapter<ImageProps> = moshi.adapter(ImageProps::class.java,
      emptySet(), "image")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "type")

  private val nullableCarColorPropsAdapter: JsonAdapter<CarColorProps?> =
      moshi.adapter(CarColorProps::class.java, emptySet(), "tint")

  /**
   * The capacity 34 is the exact output length: 21 for the prefix, 12 for CarIconProps and 1 for
   * the parenthesis.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("CarIconProps").append(')') }

  override fun fromJson(reader: JsonReader): CarIconProps {
    // image is nullable here only so the code can tell afterwards whether the key was ever seen.
    var image: ImageProps? = null
    var type: Int? = null
    var tint: CarColorProps? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit "image": null throws Util.unexpectedNull right away instead of leaving the
        // local null.
        0 -> image = imagePropsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("image",
            "image", reader)
        1 -> type = nullableIntAdapter.fromJson(reader)
        2 -> tint = nullableCarColorPropsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CarIconProps(
        image = image ?: throw Util.missingProperty("image", "image", reader),
        type = type,
        tint = tint
    )
  }

  override fun toJson(writer: JsonWriter, value: CarIconProps?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("image")
    imagePropsAdapter.toJson(writer, value.image)
    writer.name("type")
    nullableIntAdapter.toJson(writer, value.type)
    writer.name("tint")
    nullableCarColorPropsAdapter.toJson(writer, value.tint)
    writer.endObject()
  }
}
