/*
 * Converts PlaceListMapTemplateProps to and from JSON objects with Moshi, using the keys title,
 * headerAction, isLoading, actionStrip and children. Each property has its own delegate adapter,
 * fetched once from the Moshi instance when this adapter is built. fromJson reads keys in any
 * order into nullable locals and checks the required fields only after the object closes. toJson
 * writes all five keys in declaration order. The title and children fields are non-null, so both
 * paths treat them as mandatory.
 */
package com.cybevex.template

import com.cybevex.ActionProps
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class PlaceListMapTemplatePropsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlaceListMapTemplateProps>() {
    /**
     * selectName returns each key's index in this list, from 0 for title to 4 for children. That
     * index picks the branch in fromJson's when block, so the two must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title",
        "headerAction", "isLoading", "actionStrip", "children")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java, emptySet(), "title")
    private val nullableActionPropsAdapter: JsonAdapter<ActionProps?> =
        moshi.adapter<ActionProps?>(ActionProps::class.java, emptySet(),
            "headerAction")
    /**
     * Passing Boolean::class.javaObjectType asks for the boxed Boolean adapter, so a JSON null for
     * isLoading yields null instead of failing as the primitive boolean adapter would.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "isLoading")
    private val nullableActionStripPropsAdapter: JsonAdapter<ActionStripProps?> =
        moshi.adapter<ActionStripProps?>(ActionStripProps::class.java,
            emptySet(), "actionStrip")
    private val listOfItemListPropsAdapter: JsonAdapter<List<ItemListProps>> =
        moshi.adapter<List<ItemListProps>>(
            Types.newParameterizedType(List::class.java, ItemListProps::class.java),
            emptySet(), "children")

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("PlaceListMapTemplateProps").append(')')
    }

    override fun fromJson(reader: JsonReader): PlaceListMapTemplateProps {
        var title: String? = null
        var headerAction: ActionProps? = null
        var isLoading: Boolean? = null
        var actionStrip: ActionStripProps? = null
        var children: List<ItemListProps>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Title is required here, unlike in the pane template, so an explicit null throws
                // unexpectedNull as soon as it is read.
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                    "title", reader)
                1 -> headerAction = nullableActionPropsAdapter.fromJson(reader)
                2 -> isLoading = nullableBooleanAdapter.fromJson(reader)
                3 -> actionStrip = nullableActionStripPropsAdapter.fromJson(reader)
                // A null list is refused at once, while an empty list [] is accepted as a valid
                // value.
                4 -> children = listOfItemListPropsAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("children", "children", reader)
                else -> {
                    // Keys outside the options list are dropped with their values, which lets
                    // newer payloads carry extra fields.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both title and children must have appeared in the object. For example, {"children":[]}
        // alone fails with missingProperty for title. Missing optional keys simply stay null.
        return PlaceListMapTemplateProps(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            headerAction = headerAction,
            isLoading = isLoading,
            actionStrip = actionStrip,
            children = children ?: throw Util.missingProperty("children", "children",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PlaceListMapTemplateProps?) {
        // This adapter never writes a JSON null for the whole object; a null value throws unless
        // the adapter is wrapped with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("headerAction")
        nullableActionPropsAdapter.toJson(writer, value_.headerAction)
        writer.name("isLoading")
        nullableBooleanAdapter.toJson(writer, value_.isLoading)
        writer.name("actionStrip")
        nullableActionStripPropsAdapter.toJson(writer, value_.actionStrip)
        writer.name("children")
        listOfItemListPropsAdapter.toJson(writer, value_.children)
        writer.endObject()
    }
}
