/*
 * Converts FeatureStats to and from a JSON object with the keys feature and networkStats, passing
 * each value to a nested Moshi adapter. Reading gathers both fields into nullable locals while it
 * scans keys in any order. It builds the object only after the closing brace, and fails if either
 * key is absent or null. Writing emits both keys in a fixed order and refuses a null root value.
 */
package com.obmevan.obmevan.features.init

import com.here.sdk.core.engine.UsageStats
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * ```kotlin
 * // As defined in the annotated type: 
 * `@JsonClass(generateAdapter = true)`
 * data class FeatureStats(
 *     val feature: UsageStats.Feature, 
 *     val networkStats: List<NetworkStats>,
 * )
 * ``` 
 */
class FeatureStatsJsonAdapter(moshi: Moshi) : JsonAdapter<FeatureStats>() {
  /**
   * The order of these keys fixes the indices that selectName returns: 0 for feature, 1 for
   * networkStats, and -1 for anything else.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("feature", "networkStats")

  private val featureAdapter: JsonAdapter<UsageStats.Feature> = moshi.adapter(UsageStats.Feature::class.java, emptySet(),
      "feature")

  /**
   * Built from a parameterized List<NetworkStats> type, so each element is read by the
   * NetworkStats adapter that Moshi resolves.
   */
  private val listOfNetworkStatsAdapter: JsonAdapter<List<NetworkStats>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, NetworkStats::class.java),
      emptySet(), "networkStats")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("FeatureStats").append(')') }

  override fun fromJson(reader: JsonReader): FeatureStats {
    var feature: UsageStats.Feature? = null
    var networkStats: List<NetworkStats>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, the last value wins. An explicit JSON null throws at once instead
      // of counting as missing.
      when (reader.selectName(options)) {
        0 -> feature = featureAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("feature", "feature", reader)
        1 -> networkStats = listOfNetworkStatsAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("networkStats", "networkStats", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, so building the object throws a
    // missing-property error that names it.
    return FeatureStats(
        feature = feature ?: throw Util.missingProperty("feature", "feature", reader),
        networkStats = networkStats ?: throw Util.missingProperty("networkStats", "networkStats",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: FeatureStats?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("feature")
    featureAdapter.toJson(writer, value.feature)
    writer.name("networkStats")
    listOfNetworkStatsAdapter.toJson(writer, value.networkStats)
    writer.endObject()
  }
}
