/*
 * Converts ActionProps to and from JSON objects through Moshi. Three delegate adapters are fetched
 * once from the Moshi instance when the adapter is built and reused on every call. fromJson
 * accepts keys in any order and collects them into locals before building the object. toJson
 * always emits all five keys in one fixed order, passing nulls through to the delegates.
 */
package com.cybevex

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ActionPropsJsonAdapter(moshi: Moshi) : JsonAdapter<ActionProps>() {
  /**
   * The position of each name is the index selectName returns, from 0 for actionType to 4 for
   * onPress, so reordering this list would send values to the wrong fields in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("actionType", "title", "icon",
      "backgroundColor", "onPress")

  /**
   * This single Int? adapter is shared by actionType, backgroundColor and onPress.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "actionType")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val nullableCarIconPropsAdapter: JsonAdapter<CarIconProps?> =
      moshi.adapter(CarIconProps::class.java, emptySet(), "icon")

  /**
   * The capacity 33 is the exact output length: 21 characters of prefix, 11 for ActionProps and 1
   * for the closing parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("ActionProps").append(')') }

  override fun fromJson(reader: JsonReader): ActionProps {
    // Each field starts as null, so a missing key and an explicit JSON null give the same result;
    // the input {} yields an ActionProps with all five fields null.
    var actionType: Int? = null
    var title: String? = null
    var icon: CarIconProps? = null
    var backgroundColor: Int? = null
    var onPress: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // When a key repeats, the later value overwrites the earlier one, so the last occurrence
      // wins.
      when (reader.selectName(options)) {
        0 -> actionType = nullableIntAdapter.fromJson(reader)
        1 -> title = nullableStringAdapter.fromJson(reader)
        2 -> icon = nullableCarIconPropsAdapter.fromJson(reader)
        3 -> backgroundColor = nullableIntAdapter.fromJson(reader)
        4 -> onPress = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue also discards a nested object or array whole, which leaves the reader
          // positioned at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ActionProps(
        actionType = actionType,
        title = title,
        icon = icon,
        backgroundColor = backgroundColor,
        onPress = onPress
    )
  }

  override fun toJson(writer: JsonWriter, value: ActionProps?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keys are written even when their value is null, in the same order as the options list.
    writer.name("actionType")
    nullableIntAdapter.toJson(writer, value.actionType)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("icon")
    nullableCarIconPropsAdapter.toJson(writer, value.icon)
    writer.name("backgroundColor")
    nullableIntAdapter.toJson(writer, value.backgroundColor)
    writer.name("onPress")
    nullableIntAdapter.toJson(writer, value.onPress)
    writer.endObject()
  }
}
