/*
 * Reads and writes VehicleConfigurationChange as a JSON object with a single required boolean
 * "darkMode". fromJson starts with a null placeholder, skips unknown keys, and throws if the key
 * is missing or its value is JSON null.
 */
package com.cybevex

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VehicleConfigurationChangeJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VehicleConfigurationChange>() {
  private val options: JsonReader.Options = JsonReader.Options.of("darkMode")

  private val booleanAdapter: JsonAdapter<Boolean> =
    moshi.adapter(
      Boolean::class.javaPrimitiveType,
      emptySet(),
      "darkMode",
    )

  override fun toString(): String =
    buildString(48) {
      append("GeneratedJsonAdapter(").append("VehicleConfigurationChange").append(')')
    }

  override fun fromJson(reader: JsonReader): VehicleConfigurationChange {
    // Null marks "not yet seen", because the property has no default.
    var darkMode: Boolean? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }

        0 -> {
          // An explicit null throws at once instead of leaving darkMode unset.
          darkMode =
            booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "darkMode",
              "darkMode",
              reader,
            )
        }
      }
    }
    reader.endObject()
    // A missing "darkMode" key throws here. With duplicate keys, the last value read wins.
    return VehicleConfigurationChange(
      darkMode = darkMode ?: throw Util.missingProperty("darkMode", "darkMode", reader),
    )
  }

  override fun toJson(
    writer: JsonWriter,
    value_: VehicleConfigurationChange?,
  ) {
    if (value_ == null) {
      // Null values are rejected, so writing a null value requires a nullSafe wrapper.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("darkMode")
    booleanAdapter.toJson(writer, value_.darkMode)
    writer.endObject()
  }
}
