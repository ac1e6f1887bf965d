/*
 * Reads and writes TrafficIncidentQueryParameters as a JSON object with Moshi. Three delegate
 * adapters, built once from the given Moshi instance, handle the location, the int fields and the
 * two int lists. fromJson keeps each known field in a nullable local as it appears, in any order,
 * and skips unknown names. It builds the object only after the JSON object closes, and a JSON null
 * or a missing key for any field throws. toJson writes all six fields in a fixed order and refuses
 * a null value.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.domain.RVLLocation
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TrafficIncidentQueryParametersJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TrafficIncidentQueryParameters>() {
  /**
   * The order of these names fixes the index selectName returns, from 0 for currentLocation to 5
   * for trafficIncidentImpacts, and the when branches in fromJson rely on it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("currentLocation",
      "corridorLengthInMeters", "corridorHalfWidthInMeters", "routeId", "trafficIncidentTypes",
      "trafficIncidentImpacts")

  private val rVLLocationAdapter: JsonAdapter<RVLLocation> =
      moshi.adapter(RVLLocation::class.java, kotlin.collections.emptySet(), "currentLocation")

  /**
   * corridorLengthInMeters, corridorHalfWidthInMeters and routeId share this one adapter; the name
   * given is only a label.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, kotlin.collections.emptySet(),
      "corridorLengthInMeters")

  /**
   * The element type is the boxed Integer class, because a List holds objects, not primitive ints;
   * both incident lists use this adapter.
   */
  private val listOfIntAdapter: JsonAdapter<List<Int>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
      kotlin.collections.emptySet(), "trafficIncidentTypes")

  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("TrafficIncidentQueryParameters").append(')') }

  override fun fromJson(reader: JsonReader): TrafficIncidentQueryParameters {
    // Each local stays null until its key is read, which lets the constructor call below detect
    // keys that never appeared.
    var currentLocation: RVLLocation? = null
    var corridorLengthInMeters: Int? = null
    var corridorHalfWidthInMeters: Int? = null
    var routeId: Int? = null
    var trafficIncidentTypes: List<Int>? = null
    var trafficIncidentImpacts: List<Int>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for any name not in options.
      when (reader.selectName(options)) {
        // A JSON null for a field throws unexpectedNull at once, which is a different error from a
        // key that is missing altogether.
        0 -> currentLocation = rVLLocationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentLocation", "currentLocation", reader)
        1 -> corridorLengthInMeters = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("corridorLengthInMeters", "corridorLengthInMeters", reader)
        2 -> corridorHalfWidthInMeters = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("corridorHalfWidthInMeters", "corridorHalfWidthInMeters",
                reader)
        3 -> routeId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("routeId", "routeId",
            reader)
        4 -> trafficIncidentTypes = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trafficIncidentTypes", "trafficIncidentTypes", reader)
        5 -> trafficIncidentImpacts = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trafficIncidentImpacts", "trafficIncidentImpacts", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A field whose key never appeared throws missingProperty with its name. If a key appears
    // twice, the later value wins, because the local is simply overwritten.
    return TrafficIncidentQueryParameters(
        currentLocation = currentLocation ?: throw Util.missingProperty("currentLocation", "currentLocation", reader),
        corridorLengthInMeters = corridorLengthInMeters ?: throw Util.missingProperty("corridorLengthInMeters", "corridorLengthInMeters", reader),
        corridorHalfWidthInMeters = corridorHalfWidthInMeters ?: throw Util.missingProperty("corridorHalfWidthInMeters", "corridorHalfWidthInMeters", reader),
        routeId = routeId ?: throw Util.missingProperty("routeId", "routeId", reader),
        trafficIncidentTypes = trafficIncidentTypes ?: throw Util.missingProperty("trafficIncidentTypes", "trafficIncidentTypes", reader),
        trafficIncidentImpacts = trafficIncidentImpacts ?: throw Util.missingProperty("trafficIncidentImpacts", "trafficIncidentImpacts", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: TrafficIncidentQueryParameters?) {
    // A null value throws instead of being written as JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are always written in declaration order, each followed by the output of its delegate
    // adapter.
    writer.beginObject()
    writer.name("currentLocation")
    rVLLocationAdapter.toJson(writer, value.currentLocation)
    writer.name("corridorLengthInMeters")
    intAdapter.toJson(writer, value.corridorLengthInMeters)
    writer.name("corridorHalfWidthInMeters")
    intAdapter.toJson(writer, value.corridorHalfWidthInMeters)
    writer.name("routeId")
    intAdapter.toJson(writer, value.routeId)
    writer.name("trafficIncidentTypes")
    listOfIntAdapter.toJson(writer, value.trafficIncidentTypes)
    writer.name("trafficIncidentImpacts")
    listOfIntAdapter.toJson(writer, value.trafficIncidentImpacts)
    writer.endObject()
  }
}
