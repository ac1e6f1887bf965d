/*
 * Converts NavigationManeuverState to and from JSON and hands each maneuver to a
 * NavigationManeuver adapter obtained from Moshi. fromJson requires nextManeuver and treats
 * nextNextManeuver as optional. toJson writes both names in that order.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NavigationManeuverStateJsonAdapter(moshi: Moshi) : JsonAdapter<NavigationManeuverState>() {

    /**
     * Positions 0 and 1 match the when branches in fromJson. Any other name comes back as -1 and
     * is skipped along with its value.
     */
    private val options = JsonReader.Options.of("nextManeuver", "nextNextManeuver")

    private val navigationManeuverAdapter: JsonAdapter<NavigationManeuver> = moshi.adapter(NavigationManeuver::class.java,
        emptySet(), "nextManeuver")

    /**
     * Same NavigationManeuver type as the adapter above, held under a nullable type so that a JSON
     * null for nextNextManeuver is accepted.
     */
    private val nullableNavigationManeuverAdapter: JsonAdapter<NavigationManeuver?> = moshi.adapter(NavigationManeuver::class.java,
        emptySet(), "nextNextManeuver")

    override fun toString(): String = "GeneratedJsonAdapter(NavigationManeuverState)"

    override fun fromJson(reader: JsonReader): NavigationManeuverState {
        var nextManeuver: NavigationManeuver? = null
        var nextNextManeuver: NavigationManeuver? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null throws here immediately. An absent key is caught after endObject
                    // instead.
                    nextManeuver = navigationManeuverAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("nextManeuver", "nextManeuver", reader)
                }
                1 -> {
                    nextNextManeuver = nullableNavigationManeuverAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()

        // Example: {"nextNextManeuver":null} has no nextManeuver, so missingProperty is thrown;
        // with nextManeuver present, the same input yields a null nextNextManeuver.
        return NavigationManeuverState(
            nextManeuver = nextManeuver ?: throw Util.missingProperty("nextManeuver",
                "nextManeuver", reader),
            nextNextManeuver = nextNextManeuver
        )
    }

    override fun toJson(writer: JsonWriter, value_: NavigationManeuverState?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                "values.")
        }

        writer.beginObject()
        writer.name("nextManeuver")
        navigationManeuverAdapter.toJson(writer, value_.nextManeuver)
        writer.name("nextNextManeuver")
        nullableNavigationManeuverAdapter.toJson(writer, value_.nextNextManeuver)
        writer.endObject()
    }
}
