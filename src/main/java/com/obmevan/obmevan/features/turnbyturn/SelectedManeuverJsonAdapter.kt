/*
 * Converts SelectedManeuver to and from a JSON object with Moshi. fromJson reads fields in any
 * order into nullable locals by matching each name against the options table, then builds the
 * object after the closing brace, so a required field sent as null and one left out are reported
 * by different errors. toJson writes all nine names in one fixed order. Viewport and animation are
 * handled by whatever adapters the given Moshi returns for those types.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SelectedManeuverJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SelectedManeuver>() {
  /**
   * The order of these names fixes the index selectName returns in fromJson, so reordering them
   * means renumbering the when branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("routeId", "sectionIndex",
      "maneuverIndex", "thickness", "color", "arrowLengthThreshold", "stopGeoBoxSize", "viewport",
      "animation")

  /**
   * One adapter serves all four integer fields: routeId, sectionIndex, maneuverIndex and
   * arrowLengthThreshold.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "routeId")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "thickness")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "color")

  /**
   * Uses the boxed Double type so a JSON null comes back as null; stopGeoBoxSize is the only field
   * allowed to be null or absent.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "stopGeoBoxSize")

  private val rVLViewportAdapter: JsonAdapter<RVLViewport> = moshi.adapter(RVLViewport::class.java,
      emptySet(), "viewport")

  private val rVLMapAnimationAdapter: JsonAdapter<RVLMapAnimation> =
      moshi.adapter(RVLMapAnimation::class.java, emptySet(), "animation")

  /**
   * 38 is only the builder's starting capacity.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("SelectedManeuver").append(')') }

  /**
   * A local that is still null after the loop means its key never appeared; a key that appears
   * twice keeps its last value.
   */
  override fun fromJson(reader: JsonReader): SelectedManeuver {
    var routeId: Int? = null
    var sectionIndex: Int? = null
    var maneuverIndex: Int? = null
    var thickness: Double? = null
    var color: String? = null
    var arrowLengthThreshold: Int? = null
    var stopGeoBoxSize: Double? = null
    var viewport: RVLViewport? = null
    var animation: RVLMapAnimation? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's position in options, for example 4 for "color", or -1 for any
      // key not listed.
      when (reader.selectName(options)) {
        // A required key present with a JSON null fails right here, before the rest of the object
        // is read.
        0 -> routeId = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("routeId", "routeId", reader)
        1 -> sectionIndex = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("sectionIndex", "sectionIndex", reader)
        2 -> maneuverIndex = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("maneuverIndex", "maneuverIndex", reader)
        3 -> thickness = doubleAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("thickness", "thickness", reader)
        4 -> color = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("color", "color", reader)
        5 -> arrowLengthThreshold = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("arrowLengthThreshold", "arrowLengthThreshold", reader)
        // A JSON null is accepted and leaves stopGeoBoxSize null, the same as when the key is
        // absent.
        6 -> stopGeoBoxSize = nullableDoubleAdapter.fromJson(reader)
        7 -> viewport = rVLViewportAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("viewport", "viewport", reader)
        8 -> animation = rVLMapAnimationAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("animation", "animation", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any required local still null here was never sent; the missingProperty error names the first
    // such field in this order.
    return SelectedManeuver(
        routeId = routeId ?: throw Util.missingProperty("routeId", "routeId", reader),
        sectionIndex = sectionIndex ?: throw Util.missingProperty("sectionIndex", "sectionIndex",
            reader),
        maneuverIndex = maneuverIndex ?: throw Util.missingProperty("maneuverIndex",
            "maneuverIndex", reader),
        thickness = thickness ?: throw Util.missingProperty("thickness", "thickness", reader),
        color = color ?: throw Util.missingProperty("color", "color", reader),
        arrowLengthThreshold = arrowLengthThreshold ?:
            throw Util.missingProperty("arrowLengthThreshold", "arrowLengthThreshold", reader),
        stopGeoBoxSize = stopGeoBoxSize,
        viewport = viewport ?: throw Util.missingProperty("viewport", "viewport", reader),
        animation = animation ?: throw Util.missingProperty("animation", "animation", reader)
    )
  }

  /**
   * Throws on a null value instead of writing JSON null, so nullable use has to go through
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: SelectedManeuver?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("routeId")
    intAdapter.toJson(writer, value_.routeId)
    writer.name("sectionIndex")
    intAdapter.toJson(writer, value_.sectionIndex)
    writer.name("maneuverIndex")
    intAdapter.toJson(writer, value_.maneuverIndex)
    writer.name("thickness")
    doubleAdapter.toJson(writer, value_.thickness)
    writer.name("color")
    stringAdapter.toJson(writer, value_.color)
    writer.name("arrowLengthThreshold")
    intAdapter.toJson(writer, value_.arrowLengthThreshold)
    writer.name("stopGeoBoxSize")
    // The name is always written, but when stopGeoBoxSize is null, whether the pair shows up in
    // the output depends on the writer's serializeNulls setting.
    nullableDoubleAdapter.toJson(writer, value_.stopGeoBoxSize)
    writer.name("viewport")
    rVLViewportAdapter.toJson(writer, value_.viewport)
    writer.name("animation")
    rVLMapAnimationAdapter.toJson(writer, value_.animation)
    writer.endObject()
  }
}
