/*
 * Converts SearchTemplateProps to and from a JSON object with Moshi's streaming reader and writer.
 * Adapters for the field types are fetched from Moshi once, when this adapter is built, and are
 * reused in both directions. fromJson collects values into nullable locals and checks the two
 * required Int fields only after the object closes. toJson writes all nine keys in a fixed order.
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
class SearchTemplatePropsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SearchTemplateProps>() {

    /**
     * selectName returns a key's position in this list, or -1 for an unknown key, so this order
     * must match the branch numbers in fromJson.
     */
    private val options = JsonReader.Options.of("isLoading",
        "showKeyboardByDefault",
        "initialSearchText",
        "headerAction",
        "actionStrip",
        "searchHint",
        "onSearchTextChange",
        "onSearchSubmit",
        "children")

    /**
     * Uses the boxed Boolean class so the adapter can carry null; this adapter and the String
     * adapter below each serve two fields.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "isLoading")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "initialSearchText")

    private val nullableActionPropsAdapter: JsonAdapter<ActionProps?> =
        moshi.adapter(ActionProps::class.java, emptySet(), "headerAction")

    private val nullableActionStripPropsAdapter: JsonAdapter<ActionStripProps?> =
        moshi.adapter(ActionStripProps::class.java, emptySet(), "actionStrip")

    /**
     * Shared by both required Int fields; fromJson rejects any null this adapter yields.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "onSearchTextChange")

    private val nullableListOfItemListPropsAdapter =
        moshi.adapter<List<ItemListProps>?>(Types.newParameterizedType(List::class.java,
            ItemListProps::class.java), emptySet(), "children")

    /**
     * Capacity 41 is the exact length: 21 characters for "GeneratedJsonAdapter(", 19 for the class
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("SearchTemplateProps").append(')')
    }

    override fun fromJson(reader: JsonReader): SearchTemplateProps {
        // Every field starts as null, including the two Int ones, so an absent required key can be
        // detected.
        var isLoading: Boolean? = null
        var showKeyboardByDefault: Boolean? = null
        var initialSearchText: String? = null
        var headerAction: ActionProps? = null
        var actionStrip: ActionStripProps? = null
        var searchHint: String? = null
        var onSearchTextChange: Int? = null
        var onSearchSubmit: Int? = null
        var children: List<ItemListProps>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value; an explicit JSON null for a nullable
            // field gives the same result as an absent key.
            when (reader.selectName(options)) {
                0 -> isLoading = nullableBooleanAdapter.fromJson(reader)
                1 -> showKeyboardByDefault = nullableBooleanAdapter.fromJson(reader)
                2 -> initialSearchText = nullableStringAdapter.fromJson(reader)
                3 -> headerAction = nullableActionPropsAdapter.fromJson(reader)
                4 -> actionStrip = nullableActionStripPropsAdapter.fromJson(reader)
                5 -> searchHint = nullableStringAdapter.fromJson(reader)
                // A present but null value is rejected at once with Util.unexpectedNull, e.g.
                // {"onSearchTextChange": null}.
                6 -> onSearchTextChange = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("onSearchTextChange",
                        "onSearchTextChange", reader)

                7 -> onSearchSubmit = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("onSearchSubmit",
                        "onSearchSubmit", reader)

                8 -> children = nullableListOfItemListPropsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are dropped together with their values, whether scalar or
                    // nested, so extra input does not make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Required checks run only here, after the whole object is read: {"onSearchTextChange": 1}
        // alone fails with Util.missingProperty for onSearchSubmit.
        return SearchTemplateProps(
            isLoading = isLoading,
            showKeyboardByDefault = showKeyboardByDefault,
            initialSearchText = initialSearchText,
            headerAction = headerAction,
            actionStrip = actionStrip,
            searchHint = searchHint,
            onSearchTextChange = onSearchTextChange
                ?: throw Util.missingProperty("onSearchTextChange",
                    "onSearchTextChange", reader),

            onSearchSubmit = onSearchSubmit
                ?: throw Util.missingProperty("onSearchSubmit", "onSearchSubmit", reader),

            children = children,
        )
    }

    override fun toJson(writer: JsonWriter, searchTemplateProps: SearchTemplateProps?) {
        // A null top-level value is refused; callers that need null support wrap this adapter with
        // nullSafe(), as the message says.
        if (searchTemplateProps == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // Null fields still go through the nullable adapters; whether they appear in the output
        // depends on the writer's serializeNulls setting.
        writer.name("isLoading")
        nullableBooleanAdapter.toJson(writer, searchTemplateProps.isLoading)
        writer.name("showKeyboardByDefault")
        nullableBooleanAdapter.toJson(writer, searchTemplateProps.showKeyboardByDefault)
        writer.name("initialSearchText")
        nullableStringAdapter.toJson(writer, searchTemplateProps.initialSearchText)
        writer.name("headerAction")
        nullableActionPropsAdapter.toJson(writer, searchTemplateProps.headerAction)
        writer.name("actionStrip")
        nullableActionStripPropsAdapter.toJson(writer, searchTemplateProps.actionStrip)
        writer.name("searchHint")
        nullableStringAdapter.toJson(writer, searchTemplateProps.searchHint)
        writer.name("onSearchTextChange")
        intAdapter.toJson(writer, searchTemplateProps.onSearchTextChange)
        writer.name("onSearchSubmit")
        intAdapter.toJson(writer, searchTemplateProps.onSearchSubmit)
        writer.name("children")
        nullableListOfItemListPropsAdapter.toJson(writer, searchTemplateProps.children)
        writer.endObject()
    }
}
