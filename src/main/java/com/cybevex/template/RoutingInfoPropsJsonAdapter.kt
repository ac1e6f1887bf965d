/*
 * Converts RoutingInfoProps to and from a JSON object with Moshi. The constructor gets one
 * delegate adapter per property type from the given Moshi instance. fromJson matches each key
 * against a prebuilt options table, stores the values in locals, and checks the required fields
 * only after the object closes. toJson writes the six names in a fixed order, passing each value
 * to its delegate adapter.
 */
package com.cybevex.template

import com.cybevex.CarIconProps
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RoutingInfoPropsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RoutingInfoProps>() {
  /**
   * The position of each name here is the index selectName returns, so it must match the branch
   * numbers in fromJson; reordering the names without renumbering the branches would assign values
   * to the wrong property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "step",
      "isLoading", "distance", "junctionImage", "nextStep")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "type")

  /**
   * Serves both step and nextStep, since they share the StepProps type.
   */
  private val nullableStepPropsAdapter: JsonAdapter<StepProps?> =
      moshi.adapter(StepProps::class.java, emptySet(), "step")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "isLoading")

  private val nullableDistancePropsAdapter: JsonAdapter<DistanceProps?> =
      moshi.adapter(DistanceProps::class.java, emptySet(), "distance")

  private val nullableCarIconPropsAdapter: JsonAdapter<CarIconProps?> =
      moshi.adapter(CarIconProps::class.java, emptySet(), "junctionImage")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("RoutingInfoProps").append(')') }

  /**
   * Reads exactly one JSON object; a key that appears twice keeps its last value, and nullable
   * properties whose keys are absent stay null.
   */
  override fun fromJson(reader: JsonReader): RoutingInfoProps {
    var type: String? = null
    var step: StepProps? = null
    var isLoading: Boolean? = null
    var distance: DistanceProps? = null
    var junctionImage: CarIconProps? = null
    var nextStep: StepProps? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for type fails here, separately from the missing-key check made
        // when the object is constructed.
        0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)

        1 -> step = nullableStepPropsAdapter.fromJson(reader)

        2 -> isLoading = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isLoading",
            "isLoading", reader)

        3 -> distance = nullableDistancePropsAdapter.fromJson(reader)

        4 -> junctionImage = nullableCarIconPropsAdapter.fromJson(reader)

        5 -> nextStep = nullableStepPropsAdapter.fromJson(reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName comes first because selectName does not consume a name that matches no
          // option.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields are checked only after endObject, so the whole object is consumed first; for
    // example, {"type":"a"} reaches this point with isLoading still null, and missingProperty
    // throws for isLoading.
    return RoutingInfoProps(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        step = step,
        isLoading = isLoading ?: throw Util.missingProperty("isLoading", "isLoading", reader),
        distance = distance,
        junctionImage = junctionImage,
        nextStep = nextStep
    )
  }

  override fun toJson(writer: JsonWriter, value: RoutingInfoProps?) {
    // Null values are refused here; a caller that needs null output must use the nullSafe wrapper
    // named in the message.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("step")
    nullableStepPropsAdapter.toJson(writer, value.step)
    writer.name("isLoading")
    booleanAdapter.toJson(writer, value.isLoading)
    writer.name("distance")
    nullableDistancePropsAdapter.toJson(writer, value.distance)
    writer.name("junctionImage")
    nullableCarIconPropsAdapter.toJson(writer, value.junctionImage)
    writer.name("nextStep")
    nullableStepPropsAdapter.toJson(writer, value.nextStep)
    writer.endObject()
  }
}
