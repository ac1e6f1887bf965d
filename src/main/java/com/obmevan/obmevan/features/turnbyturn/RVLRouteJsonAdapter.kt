/*
 * Reads and writes RVLRoute as a JSON object through Moshi, covering id, boundingBox, duration,
 * distance, sections, violations and routeHandle. fromJson loops over the object's names and sends
 * each value to a sub-adapter chosen by its index in the options table. It assembles the route
 * only after the object closes, so a missing required field is reported once the whole object has
 * been consumed. toJson writes all seven names in the same order. The list adapters for sections
 * and violations are parameterized by element type and built once in the constructor.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.domain.RVLBoundingBox
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RVLRouteJsonAdapter(moshi: Moshi) : JsonAdapter<RVLRoute>() {
  /**
   * Positions 0 to 6 here must match the when branches in fromJson; reordering one without the
   * other puts values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "boundingBox", "duration",
      "distance", "sections", "violations", "routeHandle")

  /**
   * Shared by id and distance, which are both Int.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val rVLBoundingBoxAdapter: JsonAdapter<RVLBoundingBox> =
      moshi.adapter(RVLBoundingBox::class.java, emptySet(), "boundingBox")

  /**
   * Only duration is a Long, so it can hold values beyond the Int range that id and distance are
   * limited to.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "duration")

  private val listOfRVLSectionAdapter: JsonAdapter<List<RVLSection>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RVLSection::class.java),
      emptySet(), "sections")

  /**
   * Built with the boxed Integer type because a generic List cannot hold primitive ints.
   */
  private val listOfIntAdapter: JsonAdapter<List<Int>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
      emptySet(), "violations")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "routeHandle")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("RVLRoute").append(')')
    }

  /**
   * Only routeHandle is optional, and it stays null whether it is null or absent. Every other
   * field throws on an explicit null as soon as it is read, and throws after endObject if it never
   * appeared. An empty sections or violations array is accepted as an empty list.
   */
  override fun fromJson(reader: JsonReader): RVLRoute {
    var id: Int? = null
    var boundingBox: RVLBoundingBox? = null
    var duration: Long? = null
    var distance: Int? = null
    var sections: List<RVLSection>? = null
    var violations: List<Int>? = null
    var routeHandle: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            id = intAdapter.fromJson(reader)
            if (id == null) {
              throw Util.unexpectedNull("id", "id", reader)
            }
          }
        1 -> {
            boundingBox = rVLBoundingBoxAdapter.fromJson(reader)
            if (boundingBox == null) {
              throw Util.unexpectedNull("boundingBox", "boundingBox", reader)
            }
          }
        2 -> {
            duration = longAdapter.fromJson(reader)
            if (duration == null) {
              throw Util.unexpectedNull("duration", "duration", reader)
            }
          }
        3 -> {
            distance = intAdapter.fromJson(reader)
            if (distance == null) {
              throw Util.unexpectedNull("distance", "distance", reader)
            }
          }
        4 -> {
            sections = listOfRVLSectionAdapter.fromJson(reader)
            if (sections == null) {
              throw Util.unexpectedNull("sections", "sections", reader)
            }
          }
        5 -> {
            violations = listOfIntAdapter.fromJson(reader)
            if (violations == null) {
              throw Util.unexpectedNull("violations", "violations", reader)
            }
          }
        6 -> routeHandle = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject runs before the missing-field checks, which follow constructor order, so an object
    // lacking both duration and sections fails on duration.
    reader.endObject()
    return RVLRoute(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        boundingBox = boundingBox ?: throw Util.missingProperty("boundingBox", "boundingBox",
            reader),
        duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
        distance = distance ?: throw Util.missingProperty("distance", "distance", reader),
        sections = sections ?: throw Util.missingProperty("sections", "sections", reader),
        violations = violations ?: throw Util.missingProperty("violations", "violations", reader),
        routeHandle = routeHandle
    )
  }

  override fun toJson(writer: JsonWriter, value: RVLRoute?) {
    // Accepts only non-null values, so nullable use needs the nullSafe wrapper.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("boundingBox")
    rVLBoundingBoxAdapter.toJson(writer, value.boundingBox)
    writer.name("duration")
    longAdapter.toJson(writer, value.duration)
    writer.name("distance")
    intAdapter.toJson(writer, value.distance)
    writer.name("sections")
    listOfRVLSectionAdapter.toJson(writer, value.sections)
    writer.name("violations")
    listOfIntAdapter.toJson(writer, value.violations)
    writer.name("routeHandle")
    nullableStringAdapter.toJson(writer, value.routeHandle)
    writer.endObject()
  }
}
