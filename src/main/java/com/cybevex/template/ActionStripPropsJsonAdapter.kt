/*
 * Reads and writes ActionStripProps as a JSON object holding one "actions" array. Each array is
 * handled by the Moshi adapter for List<ActionProps>. When reading, it skips unknown keys, and a
 * null or missing "actions" throws JsonDataException. When writing, a null value throws
 * NullPointerException unless the adapter is wrapped with nullSafe().
 */
package com.cybevex.template

import com.cybevex.ActionProps
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused")
class ActionStripPropsJsonAdapter(moshi: Moshi) : JsonAdapter<ActionStripProps>() {
  private val options: JsonReader.Options = JsonReader.Options.of("actions")

  private val listOfActionPropsAdapter: JsonAdapter<List<ActionProps>> =
    moshi.adapter(Types.newParameterizedType(List::class.java, ActionProps::class.java),
        emptySet(), "actions")

  override fun toString(): String = "GeneratedJsonAdapter(ActionStripProps)"

  override fun fromJson(reader: JsonReader): ActionStripProps {
    var actions: List<ActionProps>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for "actions" and -1 for any other name. That name and its value are
      // both skipped, so extra fields don't break parsing.
      when (reader.selectName(options)) {
        0 -> actions = listOfActionPropsAdapter.fromJson(reader) ?: throw
          Util.unexpectedNull("actions", "actions", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object without an "actions" key never assigns the variable, so it is reported as a
    // missing property.
    return ActionStripProps(
      actions = actions ?: throw Util.missingProperty("actions", "actions", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ActionStripProps?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("actions")
    listOfActionPropsAdapter.toJson(writer, value_.actions)
    writer.endObject()
  }
}
