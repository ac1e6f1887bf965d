/*
 * Reads and writes ToggleProps as JSON, where both fields are required. An explicit null fails as
 * soon as its key is read. A missing key fails only after the object closes, when the constructor
 * arguments are checked. Unknown keys are skipped, and writing a null ToggleProps throws.
 */
package com.cybevex.template

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("ClassName")
class TogglePropsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ToggleProps>() {
  /**
   * Index 0 is "isChecked" and 1 is "onCheckedChange", matching the branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("isChecked", "onCheckedChange")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isChecked")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "onCheckedChange")

  /**
   * A capacity of 33 matches the built text: 21 for the prefix, 11 for the name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = StringBuilder(33)
      .append("GeneratedJsonAdapter(")
      .append("ToggleProps")
      .append(')')
      .toString()

  override fun fromJson(reader: JsonReader): ToggleProps {
    // Nullable locals let a missing key be told apart from a present one, even though both fields
    // are non-null.
    var isChecked: Boolean? = null
    var onCheckedChange: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null under either key throws through Util.unexpectedNull rather than being
        // stored.
        0 -> isChecked = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isChecked",
            "isChecked", reader)
        1 -> onCheckedChange = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "onCheckedChange", "onCheckedChange", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"isChecked":true} reaches this point with onCheckedChange still null, so
    // missingProperty throws for it.
    return ToggleProps(
        isChecked = isChecked ?: throw Util.missingProperty("isChecked", "isChecked", reader),
        onCheckedChange = onCheckedChange ?: throw Util.missingProperty("onCheckedChange",
            "onCheckedChange", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ToggleProps?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("isChecked")
    booleanAdapter.toJson(writer, value.isChecked)
    writer.name("onCheckedChange")
    intAdapter.toJson(writer, value.onCheckedChange)
    writer.endObject()
  }
}
