/*
 * Converts RoutePreviewNavigationTemplateProps to and from JSON with Moshi. Each key is matched to
 * an index through the options table and decoded by an adapter that is built once from the Moshi
 * instance. The two action fields share one adapter, and the two strip fields share another. Every
 * property is nullable, so a missing key and a JSON null both leave that field null, and unknown
 * keys are skipped. Writing names all seven keys in a fixed order and passes null values to the
 * nullable adapters.
 */
package com.cybevex.template

import com.cybevex.ActionProps
import com.cybevex.CarTextProps
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class RoutePreviewNavigationTemplatePropsJsonAdapter(moshi: Moshi) :
    JsonAdapter<RoutePreviewNavigationTemplateProps>() {
  /**
   * The branch indices 0 to 6 in fromJson follow this key order, so inserting a name shifts every
   * later index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title",
      "isLoading", "navigationAction", "headerAction", "actionStrip", "mapActionStrip", "children")

  private val nullableCarTextPropsAdapter: JsonAdapter<CarTextProps?> =
      moshi.adapter(CarTextProps::class.java, emptySet(), "title")

  /**
   * Uses the boxed Boolean class so the adapter accepts and yields null; Moshi's adapter for
   * primitive boolean rejects a JSON null.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isLoading")

  private val nullableActionPropsAdapter: JsonAdapter<ActionProps?> =
      moshi.adapter(ActionProps::class.java, emptySet(), "navigationAction")

  private val nullableActionStripPropsAdapter: JsonAdapter<ActionStripProps?> =
      moshi.adapter(ActionStripProps::class.java, emptySet(), "actionStrip")

  /**
   * Built from the parameterized List<ItemListProps> type, so each element is decoded as
   * ItemListProps rather than as an untyped map.
   */
  private val nullableListOfItemListPropsAdapter: JsonAdapter<List<ItemListProps>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ItemListProps::class.java),
      emptySet(), "children")

  override fun fromJson(reader: JsonReader): RoutePreviewNavigationTemplateProps {
    var title: CarTextProps? = null
    var isLoading: Boolean? = null
    var navigationAction: ActionProps? = null
    var headerAction: ActionProps? = null
    var actionStrip: ActionStripProps? = null
    var mapActionStrip: ActionStripProps? = null
    var children: List<ItemListProps>? = null
    reader.beginObject()
    // A key that appears twice keeps the last value read, and no field is required, so nothing is
    // checked after the loop.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = nullableCarTextPropsAdapter.fromJson(reader)
        1 -> isLoading = nullableBooleanAdapter.fromJson(reader)
        2 -> navigationAction = nullableActionPropsAdapter.fromJson(reader)
        3 -> headerAction = nullableActionPropsAdapter.fromJson(reader)
        4 -> actionStrip = nullableActionStripPropsAdapter.fromJson(reader)
        5 -> mapActionStrip = nullableActionStripPropsAdapter.fromJson(reader)
        6 -> children = nullableListOfItemListPropsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, the input {"isLoading":true} gives props with isLoading set to true and the
    // other six fields null.
    return RoutePreviewNavigationTemplateProps(
        title = title,
        isLoading = isLoading,
        navigationAction = navigationAction,
        headerAction = headerAction,
        actionStrip = actionStrip,
        mapActionStrip = mapActionStrip,
        children = children
    )
  }

  override fun toJson(writer: JsonWriter, value_: RoutePreviewNavigationTemplateProps?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableCarTextPropsAdapter.toJson(writer, value_.title)
    writer.name("isLoading")
    nullableBooleanAdapter.toJson(writer, value_.isLoading)
    writer.name("navigationAction")
    nullableActionPropsAdapter.toJson(writer, value_.navigationAction)
    writer.name("headerAction")
    nullableActionPropsAdapter.toJson(writer, value_.headerAction)
    writer.name("actionStrip")
    nullableActionStripPropsAdapter.toJson(writer, value_.actionStrip)
    writer.name("mapActionStrip")
    nullableActionStripPropsAdapter.toJson(writer, value_.mapActionStrip)
    writer.name("children")
    nullableListOfItemListPropsAdapter.toJson(writer, value_.children)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(RoutePreviewNavigationTemplateProps)"
}
