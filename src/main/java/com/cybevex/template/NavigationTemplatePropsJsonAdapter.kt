/*
 * Converts NavigationTemplateProps to and from JSON objects through Moshi, handing each field to a
 * per-type adapter that is resolved once when the adapter is built. fromJson matches keys by index
 * against a fixed name table and collects values in local nullable variables. It builds the data
 * class only after the object closes, so key order in the input does not matter. toJson writes all
 * seven keys in one fixed order and passes nullable values straight to their adapters. The name
 * table and adapters are the only shared state.
 */
package com.cybevex.template

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NavigationTemplatePropsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NavigationTemplateProps>() {

    /**
     * Each name's position is the branch number selectName returns in fromJson, so reordering this
     * list means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "actionStrip",
        "mapActionStrip",
        "navigationInfo",
        "destinationTravelEstimate",
        "onScroll",
        "onScale"
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val actionStripPropsAdapter: JsonAdapter<ActionStripProps> = moshi.adapter(ActionStripProps::class.java, emptySet(), "actionStrip")
    private val nullableActionStripPropsAdapter: JsonAdapter<ActionStripProps?> = moshi.adapter(ActionStripProps::class.java, emptySet(), "mapActionStrip")
    private val nullableVHNavigationInfoAdapter: JsonAdapter<VHNavigationInfo?> = moshi.adapter(VHNavigationInfo::class.java, emptySet(), "navigationInfo")
    private val nullableTravelEstimatePropsAdapter: JsonAdapter<TravelEstimateProps?> = moshi.adapter(TravelEstimateProps::class.java, emptySet(), "destinationTravelEstimate")
    /**
     * onScroll and onScale share this single adapter; javaObjectType selects the boxed Integer so
     * a null value can be held.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "onScroll")

    override fun toString(): String = "GeneratedJsonAdapter(NavigationTemplateProps)"

    override fun fromJson(reader: JsonReader): NavigationTemplateProps {
        reader.beginObject()

        var id: String? = null
        var actionStrip: ActionStripProps? = null
        var mapActionStrip: ActionStripProps? = null
        var navigationInfo: VHNavigationInfo? = null
        var destinationTravelEstimate: TravelEstimateProps? = null
        var onScroll: Int? = null
        var onScale: Int? = null

        while (reader.hasNext()) {
            // selectName returns -1 for any key not in options, and that key's name and value are
            // both skipped, so unknown fields are ignored.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // A key that is present with an explicit null fails here with unexpectedNull,
                // which is a different error from the missingProperty raised later when the key
                // never appears.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> actionStrip = actionStripPropsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("actionStrip", "actionStrip", reader)
                // Nullable fields accept an explicit null; if a key is repeated, the last value
                // wins because each read overwrites the variable.
                2 -> mapActionStrip = nullableActionStripPropsAdapter.fromJson(reader)
                3 -> navigationInfo = nullableVHNavigationInfoAdapter.fromJson(reader)
                4 -> destinationTravelEstimate = nullableTravelEstimatePropsAdapter.fromJson(reader)
                5 -> onScroll = nullableIntAdapter.fromJson(reader)
                6 -> onScale = nullableIntAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Required fields are checked only after the whole object is consumed, so for example
        // {"id":"a"} is read fully and then throws missingProperty for actionStrip.
        return NavigationTemplateProps(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            actionStrip = actionStrip ?: throw Util.missingProperty("actionStrip", "actionStrip", reader),
            mapActionStrip = mapActionStrip,
            navigationInfo = navigationInfo,
            destinationTravelEstimate = destinationTravelEstimate,
            onScroll = onScroll,
            onScale = onScale
        )
    }

    override fun toJson(writer: JsonWriter, value_: NavigationTemplateProps?) {
        // A null value is rejected rather than written as JSON null; wrapping with nullSafe()
        // handles null before this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys always come out in declaration order, one per property, whatever order they were
        // read in.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("actionStrip")
        actionStripPropsAdapter.toJson(writer, value_.actionStrip)
        writer.name("mapActionStrip")
        nullableActionStripPropsAdapter.toJson(writer, value_.mapActionStrip)
        writer.name("navigationInfo")
        nullableVHNavigationInfoAdapter.toJson(writer, value_.navigationInfo)
        writer.name("destinationTravelEstimate")
        nullableTravelEstimatePropsAdapter.toJson(writer, value_.destinationTravelEstimate)
        writer.name("onScroll")
        nullableIntAdapter.toJson(writer, value_.onScroll)
        writer.name("onScale")
        nullableIntAdapter.toJson(writer, value_.onScale)
        writer.endObject()
    }

}
