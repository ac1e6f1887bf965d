/*
 * Holds one shared Moshi instance that serializes and parses JSON for the bridge conversions. Four
 * polymorphic factories let interface-typed values be read as the concrete class named by their
 * "type" field. Each call looks up an adapter for the Type it is given.
 */
package com.obmevan.obmevan.ext

import com.cybevex.CarSpanProps
import com.cybevex.template.*
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory

import java.lang.reflect.Type

@Suppress("MemberVisibilityCanBePrivate", "SpellCheckingInspection")
object MoshiParser {
  // The car part's interface-typed children are told apart by their "type".
  private val moshi = Moshi.Builder()
    .add(PolymorphicJsonAdapterFactory.of(VHItem::class.java, "type").withSubtype(RowProps::class.java, "row").withSubtype(GridItemProps::class.java, "grid-item"))
    .add(PolymorphicJsonAdapterFactory.of(VHList::class.java, "type").withSubtype(ItemListProps::class.java, "item-list").withSubtype(SectionedItemListProps::class.java, "sectioned-item-list"))
    .add(PolymorphicJsonAdapterFactory.of(VHNavigationInfo::class.java, "type").withSubtype(RoutingInfoProps::class.java, "routing-info").withSubtype(MessageInfoProps::class.java, "message-info"))
    .add(PolymorphicJsonAdapterFactory.of(CarSpanProps::class.java, "type").withSubtype(DistanceSpanProps::class.java, "distance-span").withSubtype(DurationSpanProps::class.java, "duration-span"))
    .build()

  /**
   * A JSON null literal yields null, malformed JSON throws, and a "type" label with no registered
   * subtype makes the polymorphic adapter throw; for example "row" under VHItem parses as
   * RowProps.
   */
  fun <T> fromJsonString(json: String, type: Type): T? = moshi.adapter<T>(type)
    .fromJson(json)

  /**
   * Passing Map or List as the type makes Moshi choose adapters from each value's runtime class.
   */
  fun <T> toJsonString(obj: T, type: Type): String? = moshi.adapter<T>(type)
    .toJson(obj)
}
