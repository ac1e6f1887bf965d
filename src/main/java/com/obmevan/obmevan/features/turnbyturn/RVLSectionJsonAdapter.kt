/*
 * Converts an RVLSection to and from a JSON object with the keys arrivalLocation and maneuvers.
 * Each value is handed to a nested adapter that is fetched once from the Moshi instance when this
 * adapter is built. Reading accepts the keys in any order and builds the section only after the
 * object closes. Writing always emits both keys in that fixed order.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.domain.RVLLocation
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RVLSectionJsonAdapter(moshi: Moshi) : JsonAdapter<RVLSection>() {

    private val options: JsonReader.Options
    private val rVLLocationAdapter: JsonAdapter<RVLLocation>
    private val listOfRVLManeuverAdapter: JsonAdapter<List<RVLManeuver>>

    init {
        // selectName returns the matched key's index here, 0 for arrivalLocation and 1 for
        // maneuvers, or -1 for any other key, so the order of these strings must match the when
        // branches below.
        this.options = JsonReader.Options.of("arrivalLocation", "maneuvers")
        this.rVLLocationAdapter = moshi.adapter(RVLLocation::class.java, emptySet(), "arrivalLocation")
        this.listOfRVLManeuverAdapter = moshi.adapter(Types.newParameterizedType(List::class.java, RVLManeuver::class.java), emptySet(), "maneuvers")
    }

    override fun toString(): String {
        val s = StringBuilder(32)
        s.append("GeneratedJsonAdapter(RVLSection")
        return s.append(')').toString()
    }

    override fun fromJson(reader: JsonReader): RVLSection? {
        var arrivalLocation: RVLLocation? = null
        var maneuvers: List<RVLManeuver>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A JSON null for either key throws instead of being stored, and if a key appears
                // twice the later value overwrites the earlier one.
                0 -> arrivalLocation = this.rVLLocationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("arrivalLocation", "arrivalLocation", reader)
                1 -> maneuvers = this.listOfRVLManeuverAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maneuvers", "maneuvers", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required keys are checked only after endObject, so an object that has arrivalLocation
        // but lacks maneuvers is fully consumed and then fails with a missing-property error.
        return RVLSection(
            arrivalLocation = arrivalLocation ?: throw Util.missingProperty("arrivalLocation", "arrivalLocation", reader),
            maneuvers = maneuvers ?: throw Util.missingProperty("maneuvers", "maneuvers", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RVLSection?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("arrivalLocation")
        this.rVLLocationAdapter.toJson(writer, value_.arrivalLocation)
        writer.name("maneuvers")
        this.listOfRVLManeuverAdapter.toJson(writer, value_.maneuvers)
        writer.endObject()
    }
}
