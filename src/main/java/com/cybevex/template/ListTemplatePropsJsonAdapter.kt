/*
 * Converts ListTemplateProps to and from JSON objects with Moshi. The constructor fetches one
 * delegate adapter per property type from the given Moshi instance. fromJson matches each key
 * against a fixed options table, hands the value to the matching delegate, and builds the instance
 * once the whole object has been read. toJson writes all five keys in declaration order through
 * the same delegates.
 */
package com.cybevex.template

import com.cybevex.ActionProps
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ListTemplatePropsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ListTemplateProps>() {

  /**
   * The order of these names is what selectName returns: index 0 is title through index 4
   * children, matching the when branches in fromJson, so reordering would misassign values.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "isLoading",
      "headerAction", "actionStrip", "children")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(
      String::class.java,
      emptySet(), "title")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
      Boolean::class.java,
      emptySet(), "isLoading")

  private val nullableActionPropsAdapter: JsonAdapter<ActionProps?> =
      moshi.adapter(ActionProps::class.java, emptySet(), "headerAction")

  private val nullableActionStripPropsAdapter: JsonAdapter<ActionStripProps?> =
      moshi.adapter(ActionStripProps::class.java, emptySet(), "actionStrip")

  private val nullableListOfVHListAdapter: JsonAdapter<List<VHList>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, VHList::class.java), emptySet(),
          "children")

  /**
   * Capacity 39 is exactly the result length: 21 characters of prefix, 17 for ListTemplateProps
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ListTemplateProps").append(')')
  }

  override fun fromJson(reader: JsonReader): ListTemplateProps? {
    // Each field starts as null so that an absent key can be told apart from a present one after
    // the loop.
    var title: String? = null
    var isLoading: Boolean? = null
    var headerAction: ActionProps? = null
    var actionStrip: ActionStripProps? = null
    var children: List<VHList>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required property throws at once through unexpectedNull,
        // whereas an absent key is caught only after the loop by missingProperty.
        0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        1 -> isLoading = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isLoading",
            "isLoading", reader)
        // The three optional properties accept JSON null and simply stay null when their key is
        // absent.
        2 -> headerAction = nullableActionPropsAdapter.fromJson(reader)
        3 -> actionStrip = nullableActionStripPropsAdapter.fromJson(reader)
        4 -> children = nullableListOfVHListAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The unmatched name has already been skipped, so this discards its whole value, nested
          // arrays or objects included; e.g. {"title":"A","isLoading":false,"extra":[1]} still
          // yields a valid instance.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required keys that never appeared throw here; e.g. {"title":"A"} fails with missingProperty
    // for isLoading.
    return ListTemplateProps(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        isLoading = isLoading ?: throw Util.missingProperty("isLoading", "isLoading", reader),
        headerAction = headerAction,
        actionStrip = actionStrip,
        children = children
    )
  }

  override fun toJson(writer: JsonWriter, value_: ListTemplateProps?) {
    if (value_ == null) {
      // Top-level null is rejected; callers that need null support wrap this adapter with
      // nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("isLoading")
    booleanAdapter.toJson(writer, value_.isLoading)
    writer.name("headerAction")
    // Null optional values still go through their adapters; whether the key then appears in the
    // output depends on the writer's serializeNulls setting.
    nullableActionPropsAdapter.toJson(writer, value_.headerAction)
    writer.name("actionStrip")
    nullableActionStripPropsAdapter.toJson(writer, value_.actionStrip)
    writer.name("children")
    nullableListOfVHListAdapter.toJson(writer, value_.children)
    writer.endObject()
  }
}
