/*
 * Converts CarLocationProps to and from a JSON object with the numeric keys lat and lng. Reading
 * matches each key against a fixed option list and decodes both fields through one shared Double
 * adapter. Unknown keys are skipped, and the object is built only after the closing brace. Writing
 * emits lat and then lng.
 */
package com.cybevex.template

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CarLocationPropsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CarLocationProps>() {
  /**
   * selectName returns the index in this list, so 0 means lat and 1 means lng; the when branches
   * below depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("lat", "lng")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "lat")

  public override fun toString(): String {
    return buildString(38) {
      // The capacity of 38 is the exact length: 21 characters of prefix, 16 of type name and one
      // closing parenthesis.
      append("GeneratedJsonAdapter(").append("CarLocationProps").append(')')
    }
  }

  public override fun fromJson(reader: JsonReader): CarLocationProps {
    var lat: Double? = null
    var lng: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null fails here at once, while an absent key is only detected after
          // the loop.
          lat = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lat", "lat", reader)
        }
        1 -> {
          lng = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lng", "lng", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the value as well, so the next pass starts at a name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key repeats, its last value is kept; a key that never appeared throws a
    // missing-property error here.
    return CarLocationProps(
      lat = lat ?: throw Util.missingProperty("lat", "lat", reader),
      lng = lng ?: throw Util.missingProperty("lng", "lng", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CarLocationProps?) {
    if (value_ == null) {
      // Null is rejected rather than written as JSON null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("lat")
    doubleAdapter.toJson(writer, value_.lat)
    writer.name("lng")
    doubleAdapter.toJson(writer, value_.lng)
    writer.endObject()
  }
}
