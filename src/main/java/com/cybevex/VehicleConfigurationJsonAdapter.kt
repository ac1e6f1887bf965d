/*
 * Converts VehicleConfiguration to and from a JSON object through Moshi, using property adapters
 * obtained from the Moshi instance at construction. Reading gathers the keys into nullable locals
 * and builds the object only after the closing brace, so key order in the input does not matter.
 * Four properties are required and non-null, while intent may be null or absent. Writing emits all
 * five names in a fixed order.
 */
package com.cybevex

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class VehicleConfigurationJsonAdapter(moshi: Moshi) :
    JsonAdapter<VehicleConfiguration>() {
  /**
   * Positions in this list are the indices selectName returns, so they must stay aligned with the
   * branches in fromJson; reordering names here alone would route values into the wrong property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "displayInfo",
      "apiLevel",
      "limits",
      "darkMode",
      "intent"
  )

  private val displayInfoAdapter: JsonAdapter<DisplayInfo> =
      moshi.adapter(DisplayInfo::class.java, emptySet(), "displayInfo")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "apiLevel")

  private val limitsAdapter: JsonAdapter<Limits> =
      moshi.adapter(Limits::class.java, emptySet(), "limits")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "darkMode")

  private val nullableVehicleIntentAdapter: JsonAdapter<VehicleIntent?> =
      moshi.adapter(VehicleIntent::class.java, emptySet(), "intent")

  /**
   * Capacity 42 is the exact result length: 21 prefix characters, 20 for the class name and one
   * parenthesis.
   */
  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("VehicleConfiguration").append(')') }

  public override fun fromJson(reader: JsonReader): VehicleConfiguration {
    var displayInfo: DisplayInfo? = null
    var apiLevel: Int? = null
    var limits: Limits? = null
    var darkMode: Boolean? = null
    var intent: VehicleIntent? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a required key throws at once through unexpectedNull, while a repeated
        // key simply overwrites the earlier value.
        0 -> displayInfo = displayInfoAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("displayInfo", "displayInfo", reader)
        1 -> apiLevel = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("apiLevel",
            "apiLevel", reader)
        2 -> limits = limitsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limits",
            "limits", reader)
        3 -> darkMode = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("darkMode", "darkMode", reader)
        // No null check here: an explicit JSON null and an absent key both leave intent null.
        4 -> intent = nullableVehicleIntentAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent required keys are detected only after the whole object is read, and they are checked
    // in argument order; for example, {"apiLevel":30} alone fails on displayInfo first.
    return VehicleConfiguration(
        displayInfo = displayInfo ?: throw Util.missingProperty("displayInfo", "displayInfo",
            reader),
        apiLevel = apiLevel ?: throw Util.missingProperty("apiLevel", "apiLevel", reader),
        limits = limits ?: throw Util.missingProperty("limits", "limits", reader),
        darkMode = darkMode ?: throw Util.missingProperty("darkMode", "darkMode", reader),
        intent = intent
    )
  }

  public override fun toJson(writer: JsonWriter, value_: VehicleConfiguration?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("displayInfo")
    displayInfoAdapter.toJson(writer, value_.displayInfo)
    writer.name("apiLevel")
    intAdapter.toJson(writer, value_.apiLevel)
    writer.name("limits")
    limitsAdapter.toJson(writer, value_.limits)
    writer.name("darkMode")
    booleanAdapter.toJson(writer, value_.darkMode)
    writer.name("intent")
    nullableVehicleIntentAdapter.toJson(writer, value_.intent)
    writer.endObject()
  }
}
