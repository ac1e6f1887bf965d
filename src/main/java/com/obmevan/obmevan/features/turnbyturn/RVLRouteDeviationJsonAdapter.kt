/*
 * Converts RVLRouteDeviation objects to and from JSON objects through Moshi. fromJson reads the
 * object's names one by one, matches each against the options table, and passes its value to the
 * sub-adapter for that field. It builds the RVLRouteDeviation only after the closing brace has
 * been read. toJson writes the same five names in a fixed order through the same sub-adapters,
 * which are fetched once from the constructor's Moshi instance and reused on every call.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.domain.RVLLocation
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RVLRouteDeviationJsonAdapter(moshi: Moshi) : JsonAdapter<RVLRouteDeviation>() {
  /**
   * The order of these names sets the indices that selectName returns, from currentLocation at 0
   * to traveledDistanceOnLastSectionInMeters at 4, and the when branches below depend on that
   * order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("currentLocation",
      "currentBearingInDegrees", "lastLocation", "lastTraveledSectionIndex",
      "traveledDistanceOnLastSectionInMeters")

  private val rVLLocationAdapter: JsonAdapter<RVLLocation> =
      moshi.adapter(RVLLocation::class.java, emptySet(), "currentLocation")

  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "currentBearingInDegrees")

  /**
   * Serves both integer fields, lastTraveledSectionIndex and
   * traveledDistanceOnLastSectionInMeters.
   */
  private val intAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.java, emptySet(), "lastTraveledSectionIndex")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("RVLRouteDeviation").append(')')
    }

  /**
   * An explicit JSON null for any field except the bearing throws as soon as it is read. A
   * required field that never appears throws only after the object ends. The bearing may be null
   * or absent and then stays null. If a name repeats, the later value replaces the earlier one.
   */
  override fun fromJson(reader: JsonReader): RVLRouteDeviation {
    var currentLocation: RVLLocation? = null
    var currentBearingInDegrees: Double? = null
    var lastLocation: RVLLocation? = null
    var lastTraveledSectionIndex: Int? = null
    var traveledDistanceOnLastSectionInMeters: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            currentLocation = rVLLocationAdapter.fromJson(reader)
            if (currentLocation == null) {
              throw Util.unexpectedNull("currentLocation", "currentLocation", reader)
            }
          }
        1 -> currentBearingInDegrees = nullableDoubleAdapter.fromJson(reader)
        2 -> {
            lastLocation = rVLLocationAdapter.fromJson(reader)
            if (lastLocation == null) {
              throw Util.unexpectedNull("lastLocation", "lastLocation", reader)
            }
          }
        3 -> {
            lastTraveledSectionIndex = intAdapter.fromJson(reader)
            if (lastTraveledSectionIndex == null) {
              throw Util.unexpectedNull("lastTraveledSectionIndex", "lastTraveledSectionIndex",
                  reader)
            }
          }
        4 -> {
            traveledDistanceOnLastSectionInMeters = intAdapter.fromJson(reader)
            if (traveledDistanceOnLastSectionInMeters == null) {
              throw Util.unexpectedNull("traveledDistanceOnLastSectionInMeters",
                  "traveledDistanceOnLastSectionInMeters", reader)
            }
          }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value keeps the reader aligned, so a pair such as
          // "extra":1 is ignored and reading resumes at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required local that is still null here never appeared; an object holding only
    // currentLocation and lastLocation fails on lastTraveledSectionIndex first.
    return RVLRouteDeviation(
        currentLocation = currentLocation ?: throw Util.missingProperty("currentLocation",
            "currentLocation", reader),
        currentBearingInDegrees = currentBearingInDegrees,
        lastLocation = lastLocation ?: throw Util.missingProperty("lastLocation", "lastLocation",
            reader),
        lastTraveledSectionIndex = lastTraveledSectionIndex ?:
            throw Util.missingProperty("lastTraveledSectionIndex", "lastTraveledSectionIndex",
                reader),
        traveledDistanceOnLastSectionInMeters = traveledDistanceOnLastSectionInMeters ?:
            throw Util.missingProperty("traveledDistanceOnLastSectionInMeters",
                "traveledDistanceOnLastSectionInMeters", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: RVLRouteDeviation?) {
    if (value == null) {
      // Accepts only non-null values; callers that may pass null need the nullSafe wrapper that
      // the message names.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("currentLocation")
    rVLLocationAdapter.toJson(writer, value.currentLocation)
    writer.name("currentBearingInDegrees")
    nullableDoubleAdapter.toJson(writer, value.currentBearingInDegrees)
    writer.name("lastLocation")
    rVLLocationAdapter.toJson(writer, value.lastLocation)
    writer.name("lastTraveledSectionIndex")
    intAdapter.toJson(writer, value.lastTraveledSectionIndex)
    writer.name("traveledDistanceOnLastSectionInMeters")
    intAdapter.toJson(writer, value.traveledDistanceOnLastSectionInMeters)
    writer.endObject()
  }
}
