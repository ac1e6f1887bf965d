/*
 * Converts NavigationDistance to and from a JSON object with Moshi. Adapters for Int, nullable Int
 * and Long are looked up once, and intAdapter serves both required distance fields. Reading
 * gathers fields into nullable locals and skips unknown keys, then constructs the object, so key
 * order does not matter. remainingDistance, distanceToDestination and timeToDestination are
 * required and non-null; nextManeuverRemainingDistance may be null or absent.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NavigationDistanceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NavigationDistance>() {
  /**
   * Each name's position is the branch number selectName returns in fromJson, so this list and the
   * when branches must stay aligned.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("remainingDistance",
      "nextManeuverRemainingDistance", "distanceToDestination", "timeToDestination")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "remainingDistance")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "nextManeuverRemainingDistance")

  /**
   * Only timeToDestination is a Long, so it accepts values beyond the Int range that the distance
   * fields would reject.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "timeToDestination")

  override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(").append("NavigationDistance").append(')')
  }

  override fun fromJson(reader: JsonReader): NavigationDistance {
    var remainingDistance: Int? = null
    var nextManeuverRemainingDistance: Int? = null
    var distanceToDestination: Int? = null
    var timeToDestination: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> remainingDistance = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "remainingDistance", "remainingDistance", reader)
        // An absent key and an explicit null both leave this null, so the two cases look the same
        // after reading.
        1 -> nextManeuverRemainingDistance = nullableIntAdapter.fromJson(reader)
        2 -> distanceToDestination = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "distanceToDestination", "distanceToDestination", reader)
        3 -> timeToDestination = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "timeToDestination", "timeToDestination", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"remainingDistance":120,"distanceToDestination":900} gets here with
    // timeToDestination still null and fails with missingProperty for it.
    return NavigationDistance(
        remainingDistance = remainingDistance ?: throw Util.missingProperty("remainingDistance",
            "remainingDistance", reader),
        nextManeuverRemainingDistance = nextManeuverRemainingDistance,
        distanceToDestination = distanceToDestination ?: throw
            Util.missingProperty("distanceToDestination", "distanceToDestination", reader),
        timeToDestination = timeToDestination ?: throw Util.missingProperty("timeToDestination",
            "timeToDestination", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: NavigationDistance?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("remainingDistance")
    intAdapter.toJson(writer, value_.remainingDistance)
    writer.name("nextManeuverRemainingDistance")
    // A null value is still passed to the writer; whether the key is emitted depends on the
    // writer's null-serialization setting.
    nullableIntAdapter.toJson(writer, value_.nextManeuverRemainingDistance)
    writer.name("distanceToDestination")
    intAdapter.toJson(writer, value_.distanceToDestination)
    writer.name("timeToDestination")
    longAdapter.toJson(writer, value_.timeToDestination)
    writer.endObject()
  }
}
