/*
 * Converts SectionedItemListProps to and from JSON with Moshi and keeps both fields required.
 * fromJson gathers values into nullable locals and builds the result only after the object closes.
 * toJson always writes header and then children.
 */
package com.cybevex.template

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SectionedItemListPropsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SectionedItemListProps>() {

    /**
     * selectName indexes 0 and 1 map to the when branches in fromJson; unknown keys give -1.
     */
    private val options = JsonReader.Options.of("header",
        "children")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "header")

    private val listOfItemListPropsAdapter =
        moshi.adapter<List<ItemListProps>>(Types.newParameterizedType(List::class.java,
            ItemListProps::class.java), emptySet(), "children")

    /**
     * Capacity 44 is the exact length: 21 characters of prefix, 22 of class name and one closing
     * parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("SectionedItemListProps").append(')')
    }

    override fun fromJson(reader: JsonReader): SectionedItemListProps {
        var header: String? = null
        var children: List<ItemListProps>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present null for either key fails immediately with Util.unexpectedNull; a
                // duplicate key keeps the later value.
                0 -> header = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("header_",
                    "header", reader)

                1 -> children = listOfItemListPropsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("children", "children", reader)

                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // An absent key is reported here with Util.missingProperty, e.g. {"header": "A"} fails on
        // children.
        return SectionedItemListProps(
            header = header ?: throw Util.missingProperty("header_", "header", reader),
            children = children ?: throw Util.missingProperty("children", "children", reader)
        )
    }

    override fun toJson(writer: JsonWriter, sectionedItemListProps: SectionedItemListProps?) {
        // Null input is refused; wrap this adapter with nullSafe() to allow it.
        if (sectionedItemListProps == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("header")
        stringAdapter.toJson(writer, sectionedItemListProps.header)
        writer.name("children")
        listOfItemListPropsAdapter.toJson(writer, sectionedItemListProps.children)
        writer.endObject()
    }
}
