/*
 * Converts PaneTemplateProps to and from JSON objects with Moshi, using the keys title,
 * headerAction, actionStrip and children. Each field goes through its own delegate adapter, which
 * is fetched from the Moshi instance when this adapter is built, so nested types are parsed by
 * whatever adapters that instance holds. fromJson accepts the keys in any order and keeps their
 * values in local variables. It builds the object only after the closing brace is read. toJson
 * writes the four keys in a fixed order.
 */
package com.cybevex.template

import com.cybevex.ActionProps
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class PaneTemplatePropsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PaneTemplateProps>() {
    /**
     * The position of each name in this list is the branch number that selectName returns in
     * fromJson, so any reordering here must be matched in the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title",
        "headerAction", "actionStrip", "children")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")

    private val nullableActionPropsAdapter: JsonAdapter<ActionProps?> =
        moshi.adapter(ActionProps::class.java, emptySet(),
            "headerAction")

    private val nullableActionStripPropsAdapter: JsonAdapter<ActionStripProps?> =
        moshi.adapter(ActionStripProps::class.java, emptySet(), "actionStrip")

    private val listOfPanePropsAdapter: JsonAdapter<List<PaneProps>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PaneProps::class.java),
            emptySet(), "children")

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("PaneTemplateProps").append(')')
    }

    override fun fromJson(reader: JsonReader): PaneTemplateProps {
        var title: String? = null
        var headerAction: ActionProps? = null
        var actionStrip: ActionStripProps? = null
        var children: List<PaneProps>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a key appears twice, the later value overwrites the earlier one, so the last
                // occurrence wins.
                0 -> title = nullableStringAdapter.fromJson(reader)
                1 -> headerAction = nullableActionPropsAdapter.fromJson(reader)
                2 -> actionStrip = nullableActionStripPropsAdapter.fromJson(reader)
                // An explicit JSON null for children is rejected here at once; a missing children
                // key is caught only after the whole object has been read.
                3 -> children = listOfPanePropsAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("children", "children", reader)
                else -> {
                    // Unknown keys are skipped together with their values, so an extra field such
                    // as {"id":5} does not make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent title, headerAction or actionStrip stays null. Only a missing children key
        // makes missingProperty throw.
        return PaneTemplateProps(
            title = title,
            headerAction = headerAction,
            actionStrip = actionStrip,
            children = children ?: throw Util.missingProperty("children", "children",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PaneTemplateProps?) {
        // A null value is refused rather than written, so callers that may pass null must wrap
        // this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("headerAction")
        nullableActionPropsAdapter.toJson(writer, value_.headerAction)
        writer.name("actionStrip")
        nullableActionStripPropsAdapter.toJson(writer, value_.actionStrip)
        writer.name("children")
        listOfPanePropsAdapter.toJson(writer, value_.children)
        writer.endObject()
    }
}
