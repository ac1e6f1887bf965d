/*
 * Converts RVLWaypoint to and from a JSON object with the keys location, isStopWaypoint and
 * segmentId, handing each value to a Moshi adapter fetched once at construction. Reading accepts
 * the keys in any order and skips unknown ones. It builds the waypoint only after the whole object
 * is read. Writing always emits the three keys in that fixed order.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.domain.RVLLocation
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RVLWaypointJsonAdapter(moshi: Moshi) : JsonAdapter<RVLWaypoint>() {
  /**
   * The position of each name here is the index selectName returns, and fromJson matches on it as
   * 0, 1 and 2, so reordering these strings means reordering the when branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("location", "isStopWaypoint",
      "segmentId")

  private val rVLLocationAdapter: JsonAdapter<RVLLocation> =
      moshi.adapter(RVLLocation::class.java, emptySet(), "location")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isStopWaypoint")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "segmentId")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("RVLWaypoint").append(')') }

  override fun fromJson(reader: JsonReader): RVLWaypoint {
    // Each field starts as null so that, once the loop ends, a key that never appeared can be told
    // apart from one that was read.
    var location: RVLLocation? = null
    var isStopWaypoint: Boolean? = null
    var segmentId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a key fails here at once with unexpectedNull rather than being
        // treated as absent; a key repeated in the object simply overwrites the earlier value.
        0 -> location = rVLLocationAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("location", "location", reader)
        1 -> isStopWaypoint = booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("isStopWaypoint", "isStopWaypoint", reader)
        2 -> segmentId = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("segmentId", "segmentId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any of the three keys absent from the object throws missingProperty, so all three are
    // required even though no value has a default.
    return RVLWaypoint(
        location = location ?: throw Util.missingProperty("location", "location", reader),
        isStopWaypoint = isStopWaypoint ?: throw Util.missingProperty("isStopWaypoint",
            "isStopWaypoint", reader),
        segmentId = segmentId ?: throw Util.missingProperty("segmentId", "segmentId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RVLWaypoint?) {
    // Only non-null waypoints can be written; callers that may pass null must go through
    // nullSafe(), as the message says.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("location")
    rVLLocationAdapter.toJson(writer, value_.location)
    writer.name("isStopWaypoint")
    booleanAdapter.toJson(writer, value_.isStopWaypoint)
    writer.name("segmentId")
    stringAdapter.toJson(writer, value_.segmentId)
    writer.endObject()
  }
}
