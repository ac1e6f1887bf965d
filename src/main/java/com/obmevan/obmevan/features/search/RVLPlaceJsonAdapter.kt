/*
 * Converts RVLPlace to and from a JSON object with Moshi, handing each field's value to one of
 * four sub-adapters built once from the Moshi passed in. fromJson reads keys in any order into
 * local nullable slots, maps each name to a field by its position in options, skips unknown keys,
 * and builds RVLPlace only after the object closes. toJson writes all thirteen keys in one fixed
 * order. Both directions share only the options and adapters, which are set at construction and
 * never reassigned.
 */
package com.obmevan.obmevan.features.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class RVLPlaceJsonAdapter(moshi: Moshi) : JsonAdapter<RVLPlace>() {
    /**
     * selectName returns a name's index in this list (for example "city" gives 6, and an unlisted
     * name gives -1), and the when branches in fromJson depend on that. Reordering this list
     * without renumbering the branches would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "categories",
            "latitude", "longitude", "houseNumber", "city", "state", "stateCode", "street", "zip",
            "phone", "url")

    /**
     * One non-null string adapter serves id, name, houseNumber, city, state, stateCode, street and
     * zip, even though "id" is the only field name passed to Moshi here.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "categories")

    /**
     * The boxed Double type lets a JSON null come back as null rather than failing. Latitude and
     * longitude share this adapter.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
            moshi.adapter(Double::class.javaObjectType, emptySet(), "latitude")

    /**
     * A separate adapter is used for phone and url, whose nulls are kept rather than rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "phone")

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("RVLPlace").append(')') }

    /**
     * A required field fails in one of two ways. An explicit JSON null throws unexpectedNull as
     * soon as it is read, and an absent key throws missingProperty after the object ends. A
     * repeated key overwrites its slot, so {"id":"a","id":"b"} yields id "b".
     */
    override fun fromJson(reader: JsonReader): RVLPlace {
        var id: String? = null
        var name: String? = null
        var categories: List<String>? = null
        var latitude: Double? = null
        var longitude: Double? = null
        var houseNumber: String? = null
        var city: String? = null
        var state: String? = null
        var stateCode: String? = null
        var street: String? = null
        var zip: String? = null
        var phone: String? = null
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 ->
                    name = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("name", "name",
                                reader)
                2 ->
                    categories = listOfStringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("categories", "categories",
                                reader)
                // Latitude has no null check, so an absent key and an explicit null both end as
                // null.
                3 -> latitude = nullableDoubleAdapter.fromJson(reader)
                4 -> longitude = nullableDoubleAdapter.fromJson(reader)
                5 ->
                    houseNumber =
                            stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("houseNumber", "houseNumber", reader)
                6 -> city = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("city", "city", reader)
                7 -> state = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("state", "state", reader)
                8 -> stateCode = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("stateCode", "stateCode", reader)
                9 -> street = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("street", "street", reader)
                10 -> zip = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("zip", "zip", reader)
                11 -> phone = nullableStringAdapter.fromJson(reader)
                12 -> url = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // After skipName, the value is still unread. Skipping it keeps the reader
                    // positioned on the next name.
                    reader.skipValue()
                }
            }
        }
        // The object is closed before any missing-field check, so every key present is consumed
        // before a missing property is reported.
        reader.endObject()
        // Only latitude, longitude, phone and url may be absent. The other nine arguments throw
        // when their slot is still null, and the first null in argument order is the one reported.
        return RVLPlace(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                categories = categories ?: throw Util.missingProperty("categories", "categories",
                    reader),
                latitude = latitude,
                longitude = longitude,
                houseNumber = houseNumber ?: throw Util.missingProperty("houseNumber",
                    "houseNumber", reader),
                city = city ?: throw Util.missingProperty("city", "city", reader),
                state = state ?: throw Util.missingProperty("state", "state", reader),
                stateCode = stateCode ?: throw Util.missingProperty("stateCode", "stateCode",
                    reader),
                street = street ?: throw Util.missingProperty("street", "street", reader),
                zip = zip ?: throw Util.missingProperty("zip", "zip", reader),
                phone = phone,
                url = url
        )
    }

    /**
     * A null RVLPlace throws here. The nullable fields are still given their keys, and what a null
     * value produces in the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: RVLPlace?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("categories")
        listOfStringAdapter.toJson(writer, value_.categories)
        writer.name("latitude")
        nullableDoubleAdapter.toJson(writer, value_.latitude)
        writer.name("longitude")
        nullableDoubleAdapter.toJson(writer, value_.longitude)
        writer.name("houseNumber")
        stringAdapter.toJson(writer, value_.houseNumber)
        writer.name("city")
        stringAdapter.toJson(writer, value_.city)
        writer.name("state")
        stringAdapter.toJson(writer, value_.state)
        writer.name("stateCode")
        stringAdapter.toJson(writer, value_.stateCode)
        writer.name("street")
        stringAdapter.toJson(writer, value_.street)
        writer.name("zip")
        stringAdapter.toJson(writer, value_.zip)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value_.phone)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
