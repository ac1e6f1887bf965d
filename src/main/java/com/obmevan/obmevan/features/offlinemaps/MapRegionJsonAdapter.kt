/*
 * Converts MapRegion to and from a JSON object and recurses into childRegions through a list
 * adapter of the same element type, so a nested tree is decoded depth first. fromJson gathers
 * fields by name in any order and skips unknown keys. It checks for missing required fields only
 * after the object closes. The four scalar fields reject null, while childRegions may be null or
 * absent. toJson writes all five keys in declaration order.
 */
package com.obmevan.obmevan.features.offlinemaps

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MapRegionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MapRegion>() {
  /**
   * The index selectName returns follows this order and must match the 0 to 4 branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("regionId", "name",
      "sizeOnDiskInBytes", "sizeOnNetworkInBytes", "childRegions")

  /**
   * Shared by regionId and both size fields.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "regionId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Built from the parameterized List<MapRegion> type, so each element is decoded by Moshi's
   * adapter for MapRegion, which recurses into nested children.
   */
  private val nullableListOfMapRegionAdapter: JsonAdapter<List<MapRegion>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MapRegion::class.java), emptySet(),
      "childRegions")

  override fun toString(): String = buildString(31) {
    append("GeneratedJsonAdapter(").append("MapRegion").append(')')
  }

  override fun fromJson(reader: JsonReader): MapRegion {
    var regionId: Long? = null
    var name: String? = null
    var sizeOnDiskInBytes: Long? = null
    var sizeOnNetworkInBytes: Long? = null
    var childRegions: List<MapRegion>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Example:
      // {"name":"A","regionId":1,"sizeOnDiskInBytes":10,"sizeOnNetworkInBytes":4,"childRegions":[]}
      // selects 1, 0, 2, 3 and then 4.
      when (reader.selectName(options)) {
        0 -> regionId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("regionId",
            "regionId", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> sizeOnDiskInBytes = longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("sizeOnDiskInBytes", "sizeOnDiskInBytes", reader)
        3 -> sizeOnNetworkInBytes = longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("sizeOnNetworkInBytes", "sizeOnNetworkInBytes", reader)
        // There is no null check, so an explicit null and a missing key both leave childRegions
        // null.
        4 -> childRegions = nullableListOfMapRegionAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The four scalar fields throw if absent, but childRegions is passed through as is, so a leaf
    // region decodes with null children.
    return MapRegion(
        regionId = regionId ?: throw Util.missingProperty("regionId", "regionId", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        sizeOnDiskInBytes = sizeOnDiskInBytes ?:
            throw Util.missingProperty("sizeOnDiskInBytes", "sizeOnDiskInBytes", reader),
        sizeOnNetworkInBytes = sizeOnNetworkInBytes ?:
            throw Util.missingProperty("sizeOnNetworkInBytes", "sizeOnNetworkInBytes", reader),
        childRegions = childRegions
    )
  }

  override fun toJson(writer: JsonWriter, value: MapRegion?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("regionId")
    longAdapter.toJson(writer, value.regionId)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("sizeOnDiskInBytes")
    longAdapter.toJson(writer, value.sizeOnDiskInBytes)
    writer.name("sizeOnNetworkInBytes")
    longAdapter.toJson(writer, value.sizeOnNetworkInBytes)
    // The key is written even when childRegions is null; the list adapter decides how that null is
    // encoded.
    writer.name("childRegions")
    nullableListOfMapRegionAdapter.toJson(writer, value.childRegions)
    writer.endObject()
  }
}
