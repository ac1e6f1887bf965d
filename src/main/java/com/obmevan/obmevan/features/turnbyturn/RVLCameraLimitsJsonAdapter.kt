/*
 * Reads and writes RVLCameraLimits as a JSON object with tiltRange and zoomRange keys, handing
 * each value to the adapter Moshi supplies for its range type. Unlike the angle-range adapter,
 * neither field is required here. A missing key or JSON null leaves it null, and unknown keys are
 * skipped.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RVLCameraLimitsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RVLCameraLimits>() {
  private val options: JsonReader.Options = JsonReader.Options.of("tiltRange", "zoomRange")

  private val nullableRVLAngleRangeAdapter: JsonAdapter<RVLAngleRange?> =
      moshi.adapter(RVLAngleRange::class.java, emptySet(), "tiltRange")

  private val nullableRVLMapMeasureRangeAdapter: JsonAdapter<RVLMapMeasureRange?> =
      moshi.adapter(RVLMapMeasureRange::class.java, emptySet(), "zoomRange")

  override fun toString(): String = "GeneratedJsonAdapter(RVLCameraLimits)"

  override fun fromJson(reader: JsonReader): RVLCameraLimits {
    var tiltRange: RVLAngleRange? = null
    var zoomRange: RVLMapMeasureRange? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // There is no null check here, so a JSON null for tiltRange is kept as null rather than
        // rejected.
        0 -> tiltRange = nullableRVLAngleRangeAdapter.fromJson(reader)
        1 -> zoomRange = nullableRVLMapMeasureRangeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RVLCameraLimits(
        tiltRange = tiltRange,
        zoomRange = zoomRange
    )
  }

  override fun toJson(writer: JsonWriter, value_: RVLCameraLimits?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tiltRange")
    // A null range is handed to the delegate adapter rather than left out, so both key names are
    // always written.
    nullableRVLAngleRangeAdapter.toJson(writer, value_.tiltRange)
    writer.name("zoomRange")
    nullableRVLMapMeasureRangeAdapter.toJson(writer, value_.zoomRange)
    writer.endObject()
  }
}
