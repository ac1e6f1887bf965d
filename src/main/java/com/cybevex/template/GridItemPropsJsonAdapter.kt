/*
 * Converts GridItemProps to and from JSON objects with Moshi. Each field goes through its own
 * delegate adapter, which is looked up once from the Moshi instance when this adapter is built.
 * fromJson accepts keys in any order, holds them in nullable locals and builds the object only
 * after the whole JSON object is consumed. toJson writes the six keys in a fixed order.
 */
package com.cybevex.template

import com.cybevex.CarIconProps
import com.cybevex.CarTextProps
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GridItemPropsJsonAdapter(moshi: Moshi) : JsonAdapter<GridItemProps>() {
    /**
     * The index of each name here is the case number that selectName returns in fromJson, so
     * reordering this list requires renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options
            .of("type",
                    "isLoading",
                    "title",
                    "text",
                    "image",
                    "onPress")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")
    private val nullableBooleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
            "isLoading")
    private val carTextPropsAdapter: JsonAdapter<CarTextProps> =
            moshi.adapter(CarTextProps::class.java, emptySet(), "title")
    private val nullableCarTextPropsAdapter: JsonAdapter<CarTextProps?> =
            moshi.adapter(CarTextProps::class.java, emptySet(), "text")
    private val nullableCarIconPropsAdapter: JsonAdapter<CarIconProps?> =
            moshi.adapter(CarIconProps::class.java, emptySet(), "image")
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "onPress")

    override fun toString(): String = "GeneratedJsonAdapter(${"GridItemProps"})"

    override fun fromJson(reader: JsonReader): GridItemProps {
        var type: String? = null
        var isLoading: Boolean? = null
        var title: CarTextProps? = null
        var text: CarTextProps? = null
        var image: CarIconProps? = null
        var onPress: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName matches the next key against options and returns its index, or -1 for a
            // key not in the list.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well keeps the reader at the next name; a nested
                    // object or array is consumed whole.
                    reader.skipValue()
                }
                // An explicit JSON null for type or title throws at once, while a null for an
                // optional field is simply stored.
                0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                1 -> isLoading = nullableBooleanAdapter.fromJson(reader)
                2 -> title = carTextPropsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
                        reader)
                3 -> text = nullableCarTextPropsAdapter.fromJson(reader)
                4 -> image = nullableCarIconPropsAdapter.fromJson(reader)
                5 -> onPress = nullableIntAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A key that never appears leaves its local null, so a missing type or title throws here;
        // for example {"type":"x"} fails on title. If a key repeats, its last value wins.
        return GridItemProps(
                type = type ?: throw Util.missingProperty("type", "type", reader),
                isLoading = isLoading,
                title = title ?: throw Util.missingProperty("title", "title", reader),
                text = text,
                image = image,
                onPress = onPress
        )
    }

    override fun toJson(writer: JsonWriter, value_: GridItemProps?) {
        // Null is refused instead of being written as JSON null; callers who need that wrap the
        // adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("isLoading")
        // A null optional field is passed to its adapter, and whether its name appears in the
        // output depends on the writer's serializeNulls setting.
        nullableBooleanAdapter.toJson(writer, value_.isLoading)
        writer.name("title")
        carTextPropsAdapter.toJson(writer, value_.title)
        writer.name("text")
        nullableCarTextPropsAdapter.toJson(writer, value_.text)
        writer.name("image")
        nullableCarIconPropsAdapter.toJson(writer, value_.image)
        writer.name("onPress")
        nullableIntAdapter.toJson(writer, value_.onPress)
        writer.endObject()
    }
}
