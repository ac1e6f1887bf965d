/*
 * Reads and writes MapUpdateCatalogInfo as a JSON object keyed isUpdateAvailable,
 * networkSizeInBytes and diskSizeInBytes. fromJson matches keys by index against the options
 * table, puts each value into a nullable local and skips unknown keys. It constructs the object
 * only after endObject, so every key must be present and non-null. toJson writes the keys in that
 * fixed order and refuses a null value.
 */
package com.obmevan.obmevan.features.offlinemaps

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MapUpdateCatalogInfoJsonAdapter(moshi: Moshi) : JsonAdapter<MapUpdateCatalogInfo>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("isUpdateAvailable", "networkSizeInBytes", "diskSizeInBytes")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "isUpdateAvailable")

  /**
   * This single Long adapter is reused for both networkSizeInBytes and diskSizeInBytes, in
   * fromJson and in toJson.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
      "networkSizeInBytes")

  override fun toString(): String {
    return buildString(42) {
      append("GeneratedJsonAdapter(").append("MapUpdateCatalogInfo").append(')')
      }
    }

  override fun fromJson(reader: JsonReader): MapUpdateCatalogInfo {
    var isUpdateAvailable: Boolean? = null
    var networkSizeInBytes: Long? = null
    var diskSizeInBytes: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Indexes 0, 1 and 2 follow the order in options, and -1 marks a key outside the table. A
      // JSON null for a known key throws at once.
      when (reader.selectName(options)) {
        0 -> isUpdateAvailable =
            booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isUpdateAvailable",
                "isUpdateAvailable", reader)
        1 -> networkSizeInBytes =
            longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("networkSizeInBytes",
                "networkSizeInBytes", reader)
        2 -> diskSizeInBytes =
            longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("diskSizeInBytes",
                "diskSizeInBytes", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any key never seen leaves its local null and throws missingProperty here. For example, an
    // object with only isUpdateAvailable fails on networkSizeInBytes.
    return MapUpdateCatalogInfo(
        isUpdateAvailable = isUpdateAvailable ?: throw
            Util.missingProperty("isUpdateAvailable", "isUpdateAvailable", reader),
        networkSizeInBytes = networkSizeInBytes ?: throw
            Util.missingProperty("networkSizeInBytes", "networkSizeInBytes", reader),
        diskSizeInBytes = diskSizeInBytes ?: throw
            Util.missingProperty("diskSizeInBytes", "diskSizeInBytes", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: MapUpdateCatalogInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("isUpdateAvailable")
    booleanAdapter.toJson(writer, value_.isUpdateAvailable)
    writer.name("networkSizeInBytes")
    longAdapter.toJson(writer, value_.networkSizeInBytes)
    writer.name("diskSizeInBytes")
    longAdapter.toJson(writer, value_.diskSizeInBytes)
    writer.endObject()
  }
}
