/*
 * Converts StepWithTravelEstimate to and from a JSON object with the keys step and estimate. Each
 * value goes to its own adapter, which the supplied Moshi instance resolves once at construction.
 * fromJson gathers both fields while walking the object and builds the result only after the
 * object is closed, so a missing key is reported after the whole object has been read.
 */
package com.cybevex.trip

import com.cybevex.template.StepProps
import com.cybevex.template.TravelEstimateProps
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused", "ClassName")
public class StepWithTravelEstimateJsonAdapter(
  moshi: Moshi
) : JsonAdapter<StepWithTravelEstimate>() {
  /**
   * The key order here fixes the indices that selectName returns in fromJson: 0 for step and 1 for
   * estimate.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("step", "estimate")

  private val stepPropsAdapter: JsonAdapter<StepProps> =
      moshi.adapter(StepProps::class.java, emptySet(), "step")

  private val travelEstimatePropsAdapter: JsonAdapter<TravelEstimateProps> =
      moshi.adapter(TravelEstimateProps::class.java, emptySet(), "estimate")

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("StepWithTravelEstimate").append(')') }

  public override fun fromJson(reader: JsonReader): StepWithTravelEstimate {
    var step: StepProps? = null
    var estimate: TravelEstimateProps? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here at once, while an absent key is caught only after
        // endObject.
        0 -> step = stepPropsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("step", "step",
            reader)
        1 -> estimate = travelEstimatePropsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("estimate",
            "estimate", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return StepWithTravelEstimate(
        step = step ?: throw Util.missingProperty("step", "step", reader),
        estimate = estimate ?: throw Util.missingProperty("estimate", "estimate", reader)
        )
  }

  public override fun toJson(writer: JsonWriter, value_: StepWithTravelEstimate?) {
    if (value_ == null) {
      // Null is rejected instead of written, so a caller that needs null output must wrap this
      // adapter with nullSafe.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("step")
    stepPropsAdapter.toJson(writer, value_.step)
    writer.name("estimate")
    travelEstimatePropsAdapter.toJson(writer, value_.estimate)
    writer.endObject()
  }
}
