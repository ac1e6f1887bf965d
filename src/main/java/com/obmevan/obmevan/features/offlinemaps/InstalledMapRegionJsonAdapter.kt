/*
 * Reads and writes InstalledMapRegion as a JSON object with the keys regionId, parentId and
 * status, using Moshi's primitive long and int adapters. fromJson puts each known key into a
 * nullable local and skips unknown keys. It builds the region only after the object closes, so a
 * missing key fails at the end while an explicit null fails at once. toJson writes the three keys
 * in a fixed order.
 */
package com.obmevan.obmevan.features.offlinemaps

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InstalledMapRegionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InstalledMapRegion>() {
  /**
   * selectName returns an index into this list, so the order here must match the 0, 1 and 2
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("regionId", "parentId", "status")

  /**
   * Shared by regionId and parentId; the last argument only names the field in Moshi's error
   * messages.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "regionId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "status")

  override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(").append("InstalledMapRegion").append(')')
  }

  override fun fromJson(reader: JsonReader): InstalledMapRegion {
    var regionId: Long? = null
    var parentId: Long? = null
    var status: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Example: {"status":1,"extra":true,"regionId":5,"parentId":2} yields 2, then -1 (skipped),
      // then 0, then 1, so key order in the input does not matter.
      when (reader.selectName(options)) {
        0 -> regionId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("regionId",
            "regionId", reader)
        1 -> parentId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("parentId",
            "parentId", reader)
        2 -> status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, which throws missingProperty here instead
    // of falling back to a default.
    return InstalledMapRegion(
        regionId = regionId ?: throw Util.missingProperty("regionId", "regionId", reader),
        parentId = parentId ?: throw Util.missingProperty("parentId", "parentId", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: InstalledMapRegion?) {
    // Only non-null values are accepted; a nullable field of this type needs the nullSafe wrapper
    // named in the message.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("regionId")
    longAdapter.toJson(writer, value.regionId)
    writer.name("parentId")
    longAdapter.toJson(writer, value.parentId)
    writer.name("status")
    intAdapter.toJson(writer, value.status)
    writer.endObject()
  }
}
