/*
 * Reads and writes RVLManeuverNotificationTimingValue as a flat JSON object with eight optional
 * integer keys. fromJson reads the object once, maps each known name to its local variable through
 * the options table, and fills it through one shared nullable int adapter. Any key that is absent
 * or null stays null, so an empty object {} gives a value with every field null. toJson writes all
 * eight names in a fixed order, and null fields go through the same adapter.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RVLManeuverNotificationTimingValueJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RVLManeuverNotificationTimingValue>() {
  /**
   * The position in this list is the index that selectName returns, and the branches 0 to 7 in
   * fromJson depend on it; inserting a name here shifts every branch after it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("rangeDistance", "rangeTime",
      "reminderDistance", "reminderTime", "distanceDistance", "distanceTime", "actionDistance",
      "actionTime")

  /**
   * The boxed Int type lets a JSON null read back as a Kotlin null. This one adapter instance is
   * reused for all eight fields.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "rangeDistance")

  override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter").append('(').append("RVLManeuverNotificationTimingValue")
      append(')')
  }

  override fun fromJson(reader: JsonReader): RVLManeuverNotificationTimingValue {
    // No field is required, so unlike a check for missing properties, a key left out simply leaves
    // its variable null; a repeated key keeps its last value.
    var rangeDistance: Int? = null
    var rangeTime: Int? = null
    var reminderDistance: Int? = null
    var reminderTime: Int? = null
    var distanceDistance: Int? = null
    var distanceTime: Int? = null
    var actionDistance: Int? = null
    var actionTime: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> rangeDistance = nullableIntAdapter.fromJson(reader)
        1 -> rangeTime = nullableIntAdapter.fromJson(reader)
        2 -> reminderDistance = nullableIntAdapter.fromJson(reader)
        3 -> reminderTime = nullableIntAdapter.fromJson(reader)
        4 -> distanceDistance = nullableIntAdapter.fromJson(reader)
        5 -> distanceTime = nullableIntAdapter.fromJson(reader)
        6 -> actionDistance = nullableIntAdapter.fromJson(reader)
        7 -> actionTime = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The unknown key and its whole value, nested or not, are dropped, so extra fields in
          // the input are ignored rather than rejected.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RVLManeuverNotificationTimingValue(
        rangeDistance = rangeDistance,
        rangeTime = rangeTime,
        reminderDistance = reminderDistance,
        reminderTime = reminderTime,
        distanceDistance = distanceDistance,
        distanceTime = distanceTime,
        actionDistance = actionDistance,
        actionTime = actionTime
    )
  }

  override fun toJson(writer: JsonWriter, value_: RVLManeuverNotificationTimingValue?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All eight names are written in this order, regardless of the order they came in on input.
    writer.beginObject()
    writer.name("rangeDistance")
    nullableIntAdapter.toJson(writer, value_.rangeDistance)
    writer.name("rangeTime")
    nullableIntAdapter.toJson(writer, value_.rangeTime)
    writer.name("reminderDistance")
    nullableIntAdapter.toJson(writer, value_.reminderDistance)
    writer.name("reminderTime")
    nullableIntAdapter.toJson(writer, value_.reminderTime)
    writer.name("distanceDistance")
    nullableIntAdapter.toJson(writer, value_.distanceDistance)
    writer.name("distanceTime")
    nullableIntAdapter.toJson(writer, value_.distanceTime)
    writer.name("actionDistance")
    nullableIntAdapter.toJson(writer, value_.actionDistance)
    writer.name("actionTime")
    nullableIntAdapter.toJson(writer, value_.actionTime)
    writer.endObject()
  }
}
