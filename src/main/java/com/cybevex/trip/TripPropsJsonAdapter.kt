/*
 * Converts TripProps to and from a JSON object with four keys. The two lists, the flag and the
 * road name each go to an adapter resolved once from the supplied Moshi instance. fromJson accepts
 * the keys in any order and skips unknown ones, and it checks for missing required fields only
 * after the object is closed. toJson always passes all four keys in a fixed order.
 */
package com.cybevex.trip

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "ClassName")
public class TripPropsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TripProps>() {
  /**
   * The indices 0 to 3 that selectName returns in fromJson follow this key order, so reordering
   * the names means reordering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("destinations", "steps",
      "isLoading", "currentRoad")

  /**
   * Building the adapter from a parameterized List type lets each element use its own element
   * adapter.
   */
  private val listOfDestinationWithTravelEstimateAdapter:
      JsonAdapter<List<DestinationWithTravelEstimate>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      DestinationWithTravelEstimate::class.java), emptySet(), "destinations")

  private val listOfStepWithTravelEstimateAdapter:
      JsonAdapter<List<StepWithTravelEstimate>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      StepWithTravelEstimate::class.java), emptySet(), "steps")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isLoading")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "currentRoad")

  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("TripProps").append(')') }

  public override fun fromJson(reader: JsonReader): TripProps {
    var destinations: List<DestinationWithTravelEstimate>? = null
    var steps: List<StepWithTravelEstimate>? = null
    var isLoading: Boolean? = null
    var currentRoad: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> destinations = listOfDestinationWithTravelEstimateAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("destinations", "destinations", reader)
        1 -> steps = listOfStepWithTravelEstimateAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("steps", "steps", reader)
        2 -> isLoading = booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("isLoading", "isLoading", reader)
        // currentRoad is the only field that may be null or absent, and either way it stays null:
        // for example, {"destinations":[],"steps":[],"isLoading":false} gives currentRoad = null.
        3 -> currentRoad = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each required field whose key never appeared throws a missing-property error here, while a
    // key that held JSON null has already failed inside the loop.
    return TripProps(
        destinations = destinations ?: throw Util.missingProperty("destinations", "destinations",
            reader),
        steps = steps ?: throw Util.missingProperty("steps", "steps", reader),
        isLoading = isLoading ?: throw Util.missingProperty("isLoading", "isLoading", reader),
        currentRoad = currentRoad
        )
  }

  public override fun toJson(writer: JsonWriter, value_: TripProps?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("destinations")
    listOfDestinationWithTravelEstimateAdapter.toJson(writer, value_.destinations)
    writer.name("steps")
    listOfStepWithTravelEstimateAdapter.toJson(writer, value_.steps)
    writer.name("isLoading")
    booleanAdapter.toJson(writer, value_.isLoading)
    writer.name("currentRoad")
    // For a null road the string adapter writes a JSON null, and the writer's serializeNulls
    // setting decides whether the key is kept or dropped.
    nullableStringAdapter.toJson(writer, value_.currentRoad)
    writer.endObject()
  }
}
