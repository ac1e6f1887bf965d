/*
 * Reads and writes MessageTemplateProps as a JSON object of seven keys, using one adapter from
 * Moshi for each field type. The two String fields get separate nullable and non-null adapters.
 * fromJson fills local variables as keys arrive in any order and builds the value only after the
 * object ends, so message must have appeared by then. toJson writes every key in declaration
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

class MessageTemplatePropsJsonAdapter(moshi: Moshi) : JsonAdapter<MessageTemplateProps>() {

    /**
     * Positions 0 through 6 are the indices selectName reports, and the when branches in fromJson
     * map them back to fields. Inserting a name here without shifting those branches would send
     * values to the wrong field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("isLoading", "title", "message", "icon", "headerAction", "actionStrip", "actionList")

    /**
     * javaObjectType asks for the boxed java.lang.Boolean rather than the primitive boolean, which
     * matches the nullable isLoading field.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isLoading")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "message")

    private val nullableCarIconPropsAdapter: JsonAdapter<CarIconProps?> = moshi.adapter(CarIconProps::class.java, emptySet(), "icon")

    private val nullableActionPropsAdapter: JsonAdapter<ActionProps?> = moshi.adapter(ActionProps::class.java, emptySet(), "headerAction")

    private val nullableActionStripPropsAdapter: JsonAdapter<ActionStripProps?> = moshi.adapter(ActionStripProps::class.java, emptySet(), "actionStrip")

    /**
     * Types.newParameterizedType builds the List<ActionProps> type, so Moshi returns a list
     * adapter whose elements go through the ActionProps adapter.
     */
    private val nullableListOfActionPropsAdapter: JsonAdapter<List<ActionProps>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ActionProps::class.java), emptySet(), "actionList")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("MessageTemplateProps").append(')')
    }

    override fun fromJson(reader: JsonReader): MessageTemplateProps {
        var isLoading: Boolean? = null
        var title: String? = null
        var message: String? = null
        var icon: CarIconProps? = null
        var headerAction: ActionProps? = null
        var actionStrip: ActionStripProps? = null
        var actionList: List<ActionProps>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Only message rejects an explicit JSON null. Every other field accepts null, and
                // it also stays null when its key is absent.
                0 -> isLoading = nullableBooleanAdapter.fromJson(reader)
                1 -> title = nullableStringAdapter.fromJson(reader)
                2 -> message = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("message", "message", reader)
                3 -> icon = nullableCarIconPropsAdapter.fromJson(reader)
                4 -> headerAction = nullableActionPropsAdapter.fromJson(reader)
                5 -> actionStrip = nullableActionStripPropsAdapter.fromJson(reader)
                6 -> actionList = nullableListOfActionPropsAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key is skipped together with its value, so extra fields in the
                    // input do not fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // message is checked again here because its key may be absent entirely, which raises a
        // missing-property error instead of the unexpected-null error. For example, the input
        // {"message":"Hi"} gives message Hi with every other field null.
        return MessageTemplateProps(
            isLoading = isLoading,
            title = title,
            message = message ?: throw Util.missingProperty("message", "message", reader),
            icon = icon,
            headerAction = headerAction,
            actionStrip = actionStrip,
            actionList = actionList
        )
    }

    override fun toJson(writer: JsonWriter, value: MessageTemplateProps?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isLoading")
        nullableBooleanAdapter.toJson(writer, value.isLoading)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.name("icon")
        nullableCarIconPropsAdapter.toJson(writer, value.icon)
        writer.name("headerAction")
        nullableActionPropsAdapter.toJson(writer, value.headerAction)
        writer.name("actionStrip")
        nullableActionStripPropsAdapter.toJson(writer, value.actionStrip)
        writer.name("actionList")
        nullableListOfActionPropsAdapter.toJson(writer, value.actionList)
        writer.endObject()
    }
}
