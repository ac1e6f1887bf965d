/*
 * Reads and writes GridTemplateProps as a JSON object through Moshi, with one delegate adapter per
 * field created when this adapter is built. Only children is required; every other key may be
 * absent or null, and unknown keys are skipped. Writing emits the five keys in the same order as
 * the options list.
 */
package com.cybevex.template

import com.cybevex.ActionProps
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GridTemplatePropsJsonAdapter(moshi: Moshi) : JsonAdapter<GridTemplateProps>() {
    /**
     * Positions here match the case numbers in fromJson's when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options
            .of("isLoading",
                    "title",
                    "headerAction",
                    "actionStrip",
                    "children")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "isLoading")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")
    private val nullableActionPropsAdapter: JsonAdapter<ActionProps?> =
            moshi.adapter(ActionProps::class.java, emptySet(), "headerAction")
    private val nullableActionStripPropsAdapter: JsonAdapter<ActionStripProps?> =
            moshi.adapter(ActionStripProps::class.java, emptySet(), "actionStrip")
    /**
     * Built from a parameterized List type, so each element goes through the ItemListProps adapter
     * rather than being read as a raw list.
     */
    private val listOfItemListPropsAdapter: JsonAdapter<List<ItemListProps>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ItemListProps::class.java), emptySet(),
            "children")

    override fun toString(): String = "GeneratedJsonAdapter(${"GridTemplateProps"})"

    override fun fromJson(reader: JsonReader): GridTemplateProps {
        var isLoading: Boolean? = null
        var title: String? = null
        var headerAction: ActionProps? = null
        var actionStrip: ActionStripProps? = null
        var children: List<ItemListProps>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value consumes an unknown key's nested content too, so the loop
                    // resumes at the next name.
                    reader.skipValue()
                }
                0 -> isLoading = nullableBooleanAdapter.fromJson(reader)
                1 -> title = nullableStringAdapter.fromJson(reader)
                2 -> headerAction = nullableActionPropsAdapter.fromJson(reader)
                3 -> actionStrip = nullableActionStripPropsAdapter.fromJson(reader)
                // A children value of JSON null throws immediately; an empty array is accepted and
                // yields an empty list.
                4 -> children = listOfItemListPropsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("children",
                        "children", reader)
            }
        }
        reader.endObject()
        // If the children key never appeared, construction fails with a missing-property error
        // after the object is closed; for example {"title":"t"} throws even though title was read.
        return GridTemplateProps(
                isLoading = isLoading,
                title = title,
                headerAction = headerAction,
                actionStrip = actionStrip,
                children = children ?: throw Util.missingProperty("children", "children", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GridTemplateProps?) {
        // Null input is refused instead of being written as JSON null; callers who need that wrap
        // the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isLoading")
        nullableBooleanAdapter.toJson(writer, value_.isLoading)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("headerAction")
        nullableActionPropsAdapter.toJson(writer, value_.headerAction)
        writer.name("actionStrip")
        nullableActionStripPropsAdapter.toJson(writer, value_.actionStrip)
        writer.name("children")
        // Each ItemListProps element is written by its own adapter inside a JSON array.
        listOfItemListPropsAdapter.toJson(writer, value_.children)
        writer.endObject()
    }
}
