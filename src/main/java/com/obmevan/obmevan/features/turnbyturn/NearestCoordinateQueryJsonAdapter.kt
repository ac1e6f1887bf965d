/*
 * Reads and writes a NearestCoordinateQuery as a JSON object with the keys routeId and location,
 * using Moshi. Parsing gathers each field into a nullable local while keys arrive in any order,
 * and builds the query only after the object closes. Writing emits both keys in a fixed order
 * through the Int and RVLLocation adapters that the constructor obtains from the given Moshi.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.domain.RVLLocation
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NearestCoordinateQueryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NearestCoordinateQuery>() {
  /**
   * selectName returns 0 for routeId and 1 for location, so this order must match the when
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("routeId", "location")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "routeId")

  private val rVLLocationAdapter: JsonAdapter<RVLLocation> = moshi.adapter(RVLLocation::class.java,
      emptySet(), "location")

  override fun toString(): String = "GeneratedJsonAdapter(NearestCoordinateQuery)"

  override fun fromJson(reader: JsonReader): NearestCoordinateQuery {
    var routeId: Int? = null
    var location: RVLLocation? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> routeId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("routeId",
            "routeId", reader)
        1 -> location = rVLLocationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("location",
            "location", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared throws here, and a key that repeats keeps its last value.
    return NearestCoordinateQuery(
        routeId = routeId ?: throw Util.missingProperty("routeId", "routeId", reader),
        location = location ?: throw Util.missingProperty("location", "location", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: NearestCoordinateQuery?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("routeId")
    intAdapter.toJson(writer, value_.routeId)
    writer.name("location")
    rVLLocationAdapter.toJson(writer, value_.location)
    writer.endObject()
  }
}
