/*
 * Converts MapRegionProgress to and from a JSON object with the keys regionId and progress, which
 * may arrive in any order. Reading first puts each value into a nullable local and builds the
 * object only once the whole JSON object has been read. As a result, a missing key or an explicit
 * JSON null throws a Moshi exception rather than falling back to a default value.
 */
package com.obmevan.obmevan.features.offlinemaps

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MapRegionProgressJsonAdapter(moshi: Moshi) : JsonAdapter<MapRegionProgress>() {
  private val options: JsonReader.Options = JsonReader.Options.of("regionId", "progress")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
      "regionId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "progress")

  override fun toString(): String {
    return buildString(39) {
      append("GeneratedJsonAdapter(").append("MapRegionProgress").append(')')
      }
    }

  override fun fromJson(reader: JsonReader): MapRegionProgress {
    var regionId: Long? = null
    var progress: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options (0 for regionId, 1 for progress) or -1 for
      // any other key. A repeated key simply overwrites the value read earlier.
      when (reader.selectName(options)) {
        0 -> regionId =
            longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("regionId", "regionId",
                reader)
        1 -> progress =
            intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("progress", "progress", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MapRegionProgress(
        regionId = regionId ?: throw Util.missingProperty("regionId", "regionId", reader),
        progress = progress ?: throw Util.missingProperty("progress", "progress", reader)
    )
  }

  /**
   * A null value is rejected here, so callers that need nullable output must wrap this adapter
   * with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: MapRegionProgress?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("regionId")
    longAdapter.toJson(writer, value_.regionId)
    writer.name("progress")
    intAdapter.toJson(writer, value_.progress)
    writer.endObject()
  }
}
