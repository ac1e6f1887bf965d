/*
 * Converts between a JSON object and RVLTrafficIncident with Moshi, delegating each value to an
 * adapter fetched once from the Moshi instance at construction. Reading maps each key to an index
 * through the options table, keeps the decoded value in a nullable local and skips unknown keys.
 * Every field except startTime and endTime must then be present. Writing emits all ten keys in one
 * fixed order.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RVLTrafficIncidentJsonAdapter(moshi: Moshi) : JsonAdapter<RVLTrafficIncident>() {
  /**
   * selectName returns the position of the matched key in this list, or -1; the when branches in
   * fromJson rely on this exact order, so inserting or reordering a name shifts every index after
   * it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "isRoadClosed",
      "junctionsTraversability", "codes", "summary", "type", "impact", "lengthInMeters",
      "startTime", "endTime")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isRoadClosed")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "junctionsTraversability")

  /**
   * Int::class.javaObjectType gives the boxed Integer element type, since a generic List cannot
   * hold primitive ints.
   */
  private val listOfIntAdapter: JsonAdapter<List<Int>> = moshi.adapter(Types.newParameterizedType(
      List::class.java, Int::class.javaObjectType), emptySet(), "codes")

  /**
   * Built from the boxed Long class, so it can return and accept null, which startTime and endTime
   * allow.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "startTime")

  /**
   * Capacity 40 is the exact result length: 21 for the prefix, 18 for the class name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("RVLTrafficIncident").append(')') }

  override fun fromJson(reader: JsonReader): RVLTrafficIncident {
    // A null local means the key has not appeared yet; if a key appears twice, the later value
    // wins.
    var id: String? = null
    var isRoadClosed: Boolean? = null
    var junctionsTraversability: Int? = null
    var codes: List<Int>? = null
    var summary: String? = null
    var type: Int? = null
    var impact: Int? = null
    var lengthInMeters: Int? = null
    var startTime: Long? = null
    var endTime: Long? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required field fails here with unexpectedNull, while an
        // absent key is only caught after the loop.
        0 -> id = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> isRoadClosed = booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("isRoadClosed", "isRoadClosed", reader)
        2 -> junctionsTraversability = intAdapter.fromJson(reader)
            ?: throw
                Util.unexpectedNull("junctionsTraversability", "junctionsTraversability", reader)
        3 -> codes = listOfIntAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("codes", "codes", reader)
        4 -> summary = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("summary", "summary", reader)
        5 -> type = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("type", "type", reader)
        6 -> impact = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("impact", "impact", reader)
        7 -> lengthInMeters = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("lengthInMeters", "lengthInMeters", reader)
        // No null check: both an explicit null and an absent key leave the value null.
        8 -> startTime = nullableLongAdapter.fromJson(reader)
        9 -> endTime = nullableLongAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required values are checked in argument order, so input holding only id fails on
    // isRoadClosed first.
    return RVLTrafficIncident(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        isRoadClosed = isRoadClosed ?: throw Util.missingProperty("isRoadClosed", "isRoadClosed",
            reader),
        junctionsTraversability = junctionsTraversability ?:
            throw Util.missingProperty("junctionsTraversability", "junctionsTraversability", reader),
        codes = codes ?: throw Util.missingProperty("codes", "codes", reader),
        summary = summary ?: throw Util.missingProperty("summary", "summary", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        impact = impact ?: throw Util.missingProperty("impact", "impact", reader),
        lengthInMeters = lengthInMeters ?: throw Util.missingProperty("lengthInMeters",
            "lengthInMeters", reader),
        startTime = startTime,
        endTime = endTime
    )
  }

  /**
   * Writes the keys in the same order as the options table, each value through the same adapter
   * used to read it.
   */
  override fun toJson(writer: JsonWriter, value_: RVLTrafficIncident?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("isRoadClosed")
    booleanAdapter.toJson(writer, value_.isRoadClosed)
    writer.name("junctionsTraversability")
    intAdapter.toJson(writer, value_.junctionsTraversability)
    writer.name("codes")
    listOfIntAdapter.toJson(writer, value_.codes)
    writer.name("summary")
    stringAdapter.toJson(writer, value_.summary)
    writer.name("type")
    intAdapter.toJson(writer, value_.type)
    writer.name("impact")
    intAdapter.toJson(writer, value_.impact)
    writer.name("lengthInMeters")
    intAdapter.toJson(writer, value_.lengthInMeters)
    writer.name("startTime")
    nullableLongAdapter.toJson(writer, value_.startTime)
    writer.name("endTime")
    nullableLongAdapter.toJson(writer, value_.endTime)
    writer.endObject()
  }
}
