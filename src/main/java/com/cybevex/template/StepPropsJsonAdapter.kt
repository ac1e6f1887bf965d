/*
 * Converts StepProps to and from a JSON object with Moshi. The constructor builds one delegate
 * adapter per field type from the supplied Moshi instance, and the single string adapter serves
 * both cue and road. fromJson matches each key by its index in options, leaves absent keys null
 * and skips unknown keys. toJson writes the five fields in a fixed order and leaves null handling
 * to the delegates and the writer.
 */
package com.cybevex.template

import com.cybevex.InstructionIconProps
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("ClassName", "unused")
class StepPropsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<StepProps>() {
  /**
   * The index order here must match the branches in fromJson: "lanes" is 0, up through "road" at
   * 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("lanes", "cue", "maneuver",
      "instructionIcons", "road")

  private val nullableListOfLanePropsAdapter: JsonAdapter<List<LaneProps>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LaneProps::class.java), emptySet(),
      "lanes")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "cue")

  private val nullableManeuverPropsAdapter: JsonAdapter<ManeuverProps?> =
      moshi.adapter(ManeuverProps::class.java, emptySet(), "maneuver")

  private val nullableListOfInstructionIconPropsAdapter:
      JsonAdapter<List<InstructionIconProps>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, InstructionIconProps::class.java),
      emptySet(), "instructionIcons")

  /**
   * A capacity of 31 is exactly the length of the built text: 21 for the prefix, 9 for the class
   * name and 1 for the closing parenthesis.
   */
  override fun toString(): String = StringBuilder(31)
      .append("GeneratedJsonAdapter(")
      .append("StepProps")
      .append(')')
      .toString()

  override fun fromJson(reader: JsonReader): StepProps {
    reader.beginObject()
    // Every local starts null and no field is checked after the loop, so an empty object yields a
    // StepProps with all fields null.
    var lanes: List<LaneProps>? = null
    var cue: String? = null
    var maneuver: ManeuverProps? = null
    var instructionIcons: List<InstructionIconProps>? = null
    var road: String? = null
    while (reader.hasNext()) {
      // For a key not in options, selectName returns -1, and the name and its whole value,
      // including any nested content, are skipped.
      when (reader.selectName(options)) {
        0 -> lanes = nullableListOfLanePropsAdapter.fromJson(reader)
        1 -> cue = nullableStringAdapter.fromJson(reader)
        2 -> maneuver = nullableManeuverPropsAdapter.fromJson(reader)
        3 -> instructionIcons = nullableListOfInstructionIconPropsAdapter.fromJson(reader)
        4 -> road = nullableStringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key appears twice, its later value overwrites the earlier one before construction.
    return StepProps(
        lanes = lanes,
        cue = cue,
        maneuver = maneuver,
        instructionIcons = instructionIcons,
        road = road
    )
  }

  override fun toJson(writer: JsonWriter, value: StepProps?) {
    // A null StepProps throws instead of writing JSON null, so callers that need null output must
    // use the nullSafe() wrapper.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("lanes")
    nullableListOfLanePropsAdapter.toJson(writer, value.lanes)
    writer.name("cue")
    nullableStringAdapter.toJson(writer, value.cue)
    writer.name("maneuver")
    nullableManeuverPropsAdapter.toJson(writer, value.maneuver)
    writer.name("instructionIcons")
    nullableListOfInstructionIconPropsAdapter.toJson(writer, value.instructionIcons)
    writer.name("road")
    nullableStringAdapter.toJson(writer, value.road)
    writer.endObject()
  }
}
