/*
 * Converts MessageInfoProps to and from a JSON object with the keys type, title and icon, handing
 * each value to an adapter obtained from the Moshi instance. fromJson collects fields into local
 * variables while it scans the object, then builds the value and rejects a type or title that is
 * missing or null. toJson writes all three keys in a fixed order.
 */
package com.cybevex.template

import com.cybevex.CarIconProps
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MessageInfoPropsJsonAdapter(moshi: Moshi) : JsonAdapter<MessageInfoProps>() {

    /**
     * The position of each name here is the index selectName returns, and it must match the
     * branches in fromJson: type is 0, title is 1, icon is 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "title", "icon")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "type")

    private val nullableCarIconPropsAdapter: JsonAdapter<CarIconProps?> =
        moshi.adapter(CarIconProps::class.java, emptySet(), "icon")

    /**
     * The capacity 38 is the exact length of the result: 21 characters of prefix, 16 for the class
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("MessageInfoProps").append(')')
    }

    override fun fromJson(reader: JsonReader): MessageInfoProps {
        var type: String? = null
        var title: String? = null
        var icon: CarIconProps? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last occurrence wins. A key that
            // is not in options returns -1, and its name and value are skipped.
            when (reader.selectName(options)) {
                0 -> type = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("type", "type", reader)
                1 -> title = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("title", "title", reader)
                2 -> icon = nullableCarIconPropsAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MessageInfoProps(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            icon = icon
        )
    }

    override fun toJson(writer: JsonWriter, value: MessageInfoProps?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("icon")
        nullableCarIconPropsAdapter.toJson(writer, value.icon)
        writer.endObject()
    }
}
