/*
 * Reads and writes PaneProps JSON through Moshi, using adapters resolved once per instance from
 * the given Moshi. fromJson maps each key to an index through the options table and gathers values
 * in local variables. It constructs PaneProps only after the object closes, so children is the
 * only field whose absence or null value raises an error. toJson writes the four keys in a fixed
 * order.
 */
package com.cybevex.template

import com.cybevex.ActionProps
import com.cybevex.CarIconProps
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PanePropsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PaneProps>() {

    /**
     * Positions 0 to 3 in this table are the when branch numbers used in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("isLoading", "children", "actionList", "image")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isLoading")
    /**
     * Types.newParameterizedType builds the List<RowProps> type, so Moshi resolves a collection
     * adapter whose elements are RowProps rather than a raw List.
     */
    private val listOfRowPropsAdapter: JsonAdapter<List<RowProps>> = moshi.adapter(Types.newParameterizedType(List::class.java, RowProps::class.java), emptySet(), "children")
    private val nullableListOfActionPropsAdapter: JsonAdapter<List<ActionProps>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ActionProps::class.java), emptySet(), "actionList")
    private val nullableCarIconPropsAdapter: JsonAdapter<CarIconProps?> = moshi.adapter(CarIconProps::class.java, emptySet(), "image")

    override fun toString(): String = "GeneratedJsonAdapter(PaneProps)"

    override fun fromJson(reader: JsonReader): PaneProps {
        reader.beginObject()

        var isLoading: Boolean? = null
        var children: List<RowProps>? = null
        var actionList: List<ActionProps>? = null
        var image: CarIconProps? = null

        while (reader.hasNext()) {
            // Unknown keys (-1) are skipped together with their values; a repeated key keeps its
            // last value.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> isLoading = nullableBooleanAdapter.fromJson(reader)
                // For example, "children": null throws unexpectedNull here, while leaving children
                // out throws missingProperty when PaneProps is constructed.
                1 -> children = listOfRowPropsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("children", "children", reader)
                2 -> actionList = nullableListOfActionPropsAdapter.fromJson(reader)
                3 -> image = nullableCarIconPropsAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return PaneProps(
            isLoading = isLoading,
            children = children ?: throw Util.missingProperty("children", "children", reader),
            actionList = actionList,
            image = image
        )
    }

    override fun toJson(writer: JsonWriter, value_: PaneProps?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isLoading")
        nullableBooleanAdapter.toJson(writer, value_.isLoading)
        writer.name("children")
        listOfRowPropsAdapter.toJson(writer, value_.children)
        writer.name("actionList")
        nullableListOfActionPropsAdapter.toJson(writer, value_.actionList)
        writer.name("image")
        nullableCarIconPropsAdapter.toJson(writer, value_.image)
        writer.endObject()
    }

}
