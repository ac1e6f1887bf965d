/*
 * Converts NavigationManeuver to and from JSON one field at a time. fromJson reads each known name
 * into a nullable local, skips unknown names, and builds the object after the closing brace.
 * toJson writes all seven names in a fixed order. The int, string, road-info and span-info
 * adapters are fetched from the Moshi instance once, at construction, and reused on every call.
 * Required fields fail both on an explicit JSON null and on a missing key, while exitText and
 * spanInfo accept either.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NavigationManeuverJsonAdapter(moshi: Moshi) : JsonAdapter<NavigationManeuver>() {
    /**
     * Position in this list must match the when branches in fromJson: selectName returns 0 for
     * "index" through 6 for "spanInfo", and -1 for any other name.
     */
    private val options = JsonReader.Options.of("index", "sectionIndex", "action", "exitText",
        "roadInfo", "nextRoadInfo", "spanInfo")

    /**
     * One Int adapter is shared by index, sectionIndex and action.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "index")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "exitText")

    /**
     * Shared by both roadInfo and nextRoadInfo.
     */
    private val maneuverRoadInfoAdapter: JsonAdapter<ManeuverRoadInfo> = moshi.adapter(ManeuverRoadInfo::class.java, emptySet(),
        "roadInfo")

    private val nullableManeuverSpanInfoAdapter: JsonAdapter<ManeuverSpanInfo?> =
        moshi.adapter(ManeuverSpanInfo::class.java, emptySet(), "spanInfo")

    override fun toString(): String = "GeneratedJsonAdapter(NavigationManeuver)"

    /**
     * A null local means the name has not been seen yet. If a name appears twice, the later value
     * wins. Example: {"index":3,"sectionIndex":0,"action":5,"roadInfo":{...},"nextRoadInfo":{...}}
     * decodes with exitText and spanInfo left null.
     */
    override fun fromJson(reader: JsonReader): NavigationManeuver {
        var index: Int? = null
        var sectionIndex: Int? = null
        var action: Int? = null
        var exitText: String? = null
        var roadInfo: ManeuverRoadInfo? = null
        var nextRoadInfo: ManeuverRoadInfo? = null
        var spanInfo: ManeuverSpanInfo? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws here at once, instead of waiting for the
                    // missing-property check after endObject.
                    index = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("index",
                        "index", reader)
                }
                1 -> {
                    sectionIndex =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sectionIndex",
                            "sectionIndex", reader)
                }
                2 -> {
                    action = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action",
                        "action", reader)
                }
                3 -> {
                    // A null value and an absent key both leave exitText null, so neither is an
                    // error.
                    exitText = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    roadInfo = maneuverRoadInfoAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("roadInfo", "roadInfo", reader)
                }
                5 -> {
                    nextRoadInfo = maneuverRoadInfoAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("nextRoadInfo", "nextRoadInfo", reader)
                }
                6 -> {
                    // As with exitText, a null or absent spanInfo is accepted.
                    spanInfo = nullableManeuverSpanInfoAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()

        // Any required local still null at this point was never present in the object, so
        // missingProperty is thrown for it. The optional fields pass through as null.
        return NavigationManeuver(
            index = index ?: throw Util.missingProperty("index", "index", reader),
            sectionIndex = sectionIndex ?: throw Util.missingProperty("sectionIndex",
                "sectionIndex", reader),
            action = action ?: throw Util.missingProperty("action", "action", reader),
            exitText = exitText,
            roadInfo = roadInfo ?: throw Util.missingProperty("roadInfo", "roadInfo", reader),
            nextRoadInfo = nextRoadInfo ?: throw Util.missingProperty("nextRoadInfo",
                "nextRoadInfo", reader),
            spanInfo = spanInfo
        )
    }

    override fun toJson(writer: JsonWriter, value_: NavigationManeuver?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                "values.")
        }

        // All seven names are written whether or not their value is null. Whether a null value for
        // exitText or spanInfo stays in the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("index")
        intAdapter.toJson(writer, value_.index)
        writer.name("sectionIndex")
        intAdapter.toJson(writer, value_.sectionIndex)
        writer.name("action")
        intAdapter.toJson(writer, value_.action)
        writer.name("exitText")
        nullableStringAdapter.toJson(writer, value_.exitText)
        writer.name("roadInfo")
        maneuverRoadInfoAdapter.toJson(writer, value_.roadInfo)
        writer.name("nextRoadInfo")
        maneuverRoadInfoAdapter.toJson(writer, value_.nextRoadInfo)
        writer.name("spanInfo")
        nullableManeuverSpanInfoAdapter.toJson(writer, value_.spanInfo)
        writer.endObject()
    }
}
