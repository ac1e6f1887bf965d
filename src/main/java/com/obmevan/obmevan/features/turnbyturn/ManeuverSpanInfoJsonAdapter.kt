/*
 * Converts ManeuverSpanInfo to and from a JSON object keyed routeType, direction, shieldText and
 * countryCode. It mixes both field kinds. routeType and shieldText must be present and non-null,
 * while direction and countryCode accept a missing key or JSON null as null. Each field adapter is
 * fetched from Moshi once at construction and reused for both reading and writing.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ManeuverSpanInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ManeuverSpanInfo>() {
    /**
     * Indices follow this order: 0 routeType, 1 direction, 2 shieldText, 3 countryCode; the when
     * branches in fromJson depend on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("routeType",
        "direction", "shieldText", "countryCode")

    /**
     * Primitive int adapter for the required routeType; the boxed variant below serves the
     * optional direction.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "routeType")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "direction")

    /**
     * Two adapters for String: this one for the required shieldText, the nullable one for
     * countryCode, so the Kotlin types state which field may be null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "shieldText")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "countryCode")

    public override fun fromJson(reader: JsonReader): ManeuverSpanInfo {
        // All locals start null; for routeType and shieldText a null after the loop means the key
        // was absent.
        var routeType: Int? = null
        var direction: Int? = null
        var shieldText: String? = null
        var countryCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for routeType or shieldText fails here, before the object
                // is finished.
                0 -> routeType = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("routeType", "routeType", reader)
                // Optional fields take null without a check.
                1 -> direction = nullableIntAdapter.fromJson(reader)
                2 -> shieldText = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("shieldText", "shieldText", reader)
                3 -> countryCode = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Name first, then value, as selectName does not consume an unmatched name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only the two required fields are checked; e.g. {"shieldText": "A1"} fails on routeType,
        // while {"routeType": 1, "shieldText": "A1"} yields direction and countryCode as null.
        return ManeuverSpanInfo(
            routeType = routeType ?: throw Util.missingProperty("routeType", "routeType", reader),
            direction = direction,
            shieldText = shieldText ?: throw Util.missingProperty("shieldText", "shieldText",
                reader),
            countryCode = countryCode
        )
    }

    /**
     * Writes all four keys in declaration order, nullable ones included, so the output always
     * matches what fromJson accepts.
     */
    public override fun toJson(writer: JsonWriter, value_: ManeuverSpanInfo?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("routeType")
        intAdapter.toJson(writer, value_.routeType)
        writer.name("direction")
        nullableIntAdapter.toJson(writer, value_.direction)
        writer.name("shieldText")
        stringAdapter.toJson(writer, value_.shieldText)
        writer.name("countryCode")
        nullableStringAdapter.toJson(writer, value_.countryCode)
        writer.endObject()
    }

    /**
     * 38 is the label's length: 21 prefix characters, 16 for the type name and 1 closing
     * parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ManeuverSpanInfo").append(')')
    }
}
