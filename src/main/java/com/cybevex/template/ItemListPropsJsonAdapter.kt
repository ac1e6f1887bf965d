/*
 * Converts ItemListProps to and from a JSON object. It uses three value adapters that are built
 * once, when the adapter is constructed from the given Moshi instance. Reading matches each key
 * against a fixed option table, skips unknown keys, and leaves absent keys null. Writing emits the
 * four names in a fixed order.
 */
package com.cybevex.template

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ItemListPropsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ItemListProps>() {
  /**
   * The position of each name is the index that selectName returns in fromJson, so reordering this
   * list changes which field each key fills.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("noItemMessage",
      "onItemSelected",
      "selectedIndex",
      "children")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "noItemMessage")

  /**
   * One boxed Int adapter serves both onItemSelected and selectedIndex; javaObjectType lets it
   * carry null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "onItemSelected")

  private val nullableListOfVHItemAdapter: JsonAdapter<List<VHItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, VHItem::class.java), emptySet(),
      "children")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ItemListProps").append(')')
  }

  override fun fromJson(reader: JsonReader): ItemListProps {
    var noItemMessage: String? = null
    var onItemSelected: Int? = null
    var selectedIndex: Int? = null
    var children: List<VHItem>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Returns -1 for a key not in options. If a key appears twice, the later value overwrites
      // the earlier one.
      when (reader.selectName(options)) {
        0 -> noItemMessage = nullableStringAdapter.fromJson(reader)
        1 -> onItemSelected = nullableIntAdapter.fromJson(reader)
        2 -> selectedIndex = nullableIntAdapter.fromJson(reader)
        3 -> children = nullableListOfVHItemAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys stay null here instead of raising an error, because every property accepts null;
    // an empty object {} yields all nulls.
    return ItemListProps(
        noItemMessage = noItemMessage,
        onItemSelected = onItemSelected,
        selectedIndex = selectedIndex,
        children = children
    )
  }

  override fun toJson(writer: JsonWriter, value_: ItemListProps?) {
    // Only a null top-level value is rejected here; null fields inside a non-null value still pass
    // through the nullable adapters.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("noItemMessage")
    nullableStringAdapter.toJson(writer, value_.noItemMessage)
    writer.name("onItemSelected")
    nullableIntAdapter.toJson(writer, value_.onItemSelected)
    writer.name("selectedIndex")
    nullableIntAdapter.toJson(writer, value_.selectedIndex)
    writer.name("children")
    nullableListOfVHItemAdapter.toJson(writer, value_.children)
    writer.endObject()
  }
}
