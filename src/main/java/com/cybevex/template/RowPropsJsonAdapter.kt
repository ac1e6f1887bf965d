/*
 * Converts RowProps to and from a JSON object with Moshi. Each property is handed to a child
 * adapter that is looked up once from the constructor's Moshi instance. fromJson routes each key
 * through the options table into a local slot and builds RowProps only after the closing brace.
 * toJson writes all eight keys in a fixed order. type and title are required; the other six may be
 * absent or null.
 */
package com.cybevex.template

import com.cybevex.CarIconProps
import com.cybevex.CarTextProps
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Moshi JSON Adapter
 */
class RowPropsJsonAdapter(moshi: Moshi) : JsonAdapter<RowProps>() {

  /**
   * The key order here fixes the indices 0 to 7 that the when branches in fromJson test, so adding
   * or reordering names means renumbering those branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "type", "title", "texts", "image", "onPress", "isBrowsable", "toggle", "metadata"
  )
  private val stringAdapter: JsonAdapter<String> =
    moshi.adapter(String::class.java, emptySet(),
    "type")
  private val carTextPropsAdapter: JsonAdapter<CarTextProps> =
    moshi.adapter(CarTextProps::class.java, emptySet(),
    "title")
  private val nullableListOfCarTextPropsAdapter: JsonAdapter<List<CarTextProps>?> =
    moshi.adapter(Types.newParameterizedType(List::class.java, CarTextProps::class.java),
    emptySet(), "texts")
  private val nullableCarIconPropsAdapter: JsonAdapter<CarIconProps?> =
    moshi.adapter(CarIconProps::class.java, emptySet(),
    "image")
  private val nullableIntAdapter: JsonAdapter<Int?> =
    moshi.adapter(Int::class.javaObjectType, emptySet(),
    "onPress")
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
    moshi.adapter(Boolean::class.javaObjectType, emptySet(),
    "isBrowsable")
  private val nullableTogglePropsAdapter: JsonAdapter<ToggleProps?> =
    moshi.adapter(ToggleProps::class.java, emptySet(),
    "toggle")
  private val nullableMetadataPropsAdapter: JsonAdapter<MetadataProps?> =
    moshi.adapter(MetadataProps::class.java, emptySet(),
    "metadata")

  /**
   * The capacity 30 is the exact length of GeneratedJsonAdapter(RowProps): 21 + 8 + 1 characters.
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("RowProps").append(')')
  }

  override fun fromJson(reader: JsonReader): RowProps {
    // Every slot starts null, so after the loop a null means the key never appeared or was null;
    // if a key repeats, the later value overwrites the earlier one.
    var type: String? = null
    var title: CarTextProps? = null
    var texts: List<CarTextProps>? = null
    var image: CarIconProps? = null
    var onPress: Int? = null
    var isBrowsable: Boolean? = null
    var toggle: ToggleProps? = null
    var metadata: MetadataProps? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for an unknown key. For example,
      // {"type":"a","title":{…},"extra":5} sets type and title, skips extra, and leaves the six
      // optional slots null.
      when (reader.selectName(options)) {
        // An explicit JSON null for type or title throws here, while an absent key is caught later
        // by missingProperty.
        0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        1 -> title = carTextPropsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        2 -> texts = nullableListOfCarTextPropsAdapter.fromJson(reader)
        3 -> image = nullableCarIconPropsAdapter.fromJson(reader)
        4 -> onPress = nullableIntAdapter.fromJson(reader)
        5 -> isBrowsable = nullableBooleanAdapter.fromJson(reader)
        6 -> toggle = nullableTogglePropsAdapter.fromJson(reader)
        7 -> metadata = nullableMetadataPropsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The two required slots are checked only after endObject, so the whole object has been
    // consumed first.
    return RowProps(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        texts = texts,
        image = image,
        onPress = onPress,
        isBrowsable = isBrowsable,
        toggle = toggle,
        metadata = metadata
    )
  }

  /**
   * Every key is written, including optional ones that are null; whether those appear as null or
   * are dropped depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: RowProps?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("title")
    carTextPropsAdapter.toJson(writer, value_.title)
    writer.name("texts")
    nullableListOfCarTextPropsAdapter.toJson(writer, value_.texts)
    writer.name("image")
    nullableCarIconPropsAdapter.toJson(writer, value_.image)
    writer.name("onPress")
    nullableIntAdapter.toJson(writer, value_.onPress)
    writer.name("isBrowsable")
    nullableBooleanAdapter.toJson(writer, value_.isBrowsable)
    writer.name("toggle")
    nullableTogglePropsAdapter.toJson(writer, value_.toggle)
    writer.name("metadata")
    nullableMetadataPropsAdapter.toJson(writer, value_.metadata)
    writer.endObject()
  }
}
