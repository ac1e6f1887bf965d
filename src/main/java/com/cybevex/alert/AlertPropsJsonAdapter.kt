/*
 * Converts AlertProps to and from JSON with Moshi. fromJson walks the object's keys, maps each one
 * to an index through the options table and hands the value to the adapter for that field's type.
 * It then builds AlertProps, rejecting missing or null required fields. toJson writes every field
 * in a fixed order through the same adapters.
 */
package com.cybevex.alert

import com.cybevex.ActionProps
import com.cybevex.CarIconProps
import com.cybevex.CarTextProps
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@OptIn(ExperimentalStdlibApi::class)
class AlertPropsJsonAdapter(moshi: Moshi) : JsonAdapter<AlertProps>() {
  /**
   * selectName returns a position in this list, and fromJson's branches 0 to 6 depend on that
   * position, so reordering these names would route values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "subTitle",
      "duration", "icon", "actions", "alertCallback")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val carTextPropsAdapter: JsonAdapter<CarTextProps> =
      moshi.adapter(CarTextProps::class.java, emptySet(), "title")

  private val nullableCarTextPropsAdapter: JsonAdapter<CarTextProps?> =
      moshi.adapter(CarTextProps::class.java, emptySet(), "subTitle")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "duration")

  private val nullableCarIconPropsAdapter: JsonAdapter<CarIconProps?> =
      moshi.adapter(CarIconProps::class.java, emptySet(), "icon")

  private val listOfActionPropsAdapter: JsonAdapter<List<ActionProps>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ActionProps::class.java),
      emptySet(), "actions")

  /**
   * javaObjectType selects the boxed Integer so alertCallback can be read and written as null,
   * whereas intAdapter is for the required id.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "alertCallback")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("AlertProps").append(')') }

  override fun fromJson(reader: JsonReader): AlertProps {
    // Every local starts null so that, after the loop, a key that never appeared can be told apart
    // and reported.
    var id: Int? = null
    var title: CarTextProps? = null
    var subTitle: CarTextProps? = null
    var duration: Long? = null
    var icon: CarIconProps? = null
    var actions: List<ActionProps>? = null
    var alertCallback: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required field throws here, while subTitle, icon and
        // alertCallback accept null.
        0 -> id = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("id", "id", reader)
        1 -> title = carTextPropsAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("title", "title", reader)
        2 -> subTitle = nullableCarTextPropsAdapter.fromJson(reader)
        3 -> duration = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("duration", "duration", reader)
        4 -> icon = nullableCarIconPropsAdapter.fromJson(reader)
        5 -> actions = listOfActionPropsAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("actions", "actions", reader)
        6 -> alertCallback = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Keys the options table does not list are skipped by the -1 branch, so extra fields in the
    // input never cause an error.
    reader.endObject()

    // Required fields absent from the input throw missingProperty, while optional ones stay null.
    // For example, an object with id, title and duration but no actions fails on actions.
    return AlertProps(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        subTitle = subTitle,
        duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
        icon = icon,
        actions = actions ?: throw Util.missingProperty("actions", "actions", reader),
        alertCallback = alertCallback
    )
  }

  /**
   * Writes all seven names, including nullable ones. Whether a null value is emitted depends on
   * the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: AlertProps?) {
    if (value_ == null) {
      // A null AlertProps is rejected rather than written, so callers that need null support must
      // wrap this adapter with nullSafe.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("title")
    carTextPropsAdapter.toJson(writer, value_.title)
    writer.name("subTitle")
    nullableCarTextPropsAdapter.toJson(writer, value_.subTitle)
    writer.name("duration")
    longAdapter.toJson(writer, value_.duration)
    writer.name("icon")
    nullableCarIconPropsAdapter.toJson(writer, value_.icon)
    writer.name("actions")
    listOfActionPropsAdapter.toJson(writer, value_.actions)
    writer.name("alertCallback")
    nullableIntAdapter.toJson(writer, value_.alertCallback)
    writer.endObject()
  }
}
