// Stand-in for the HERE SDK (not served by any registry): the places both search engines search, read from
// here-places.json on the class path (made-up places; category names only serve text matching).
package com.here.sdk.search

import com.here.sdk.core.CountryCode
import com.here.sdk.core.GeoCoordinates
import org.json.JSONArray
import org.json.JSONObject

internal object PlaceData {
    private class Entry(val place: Place, val text: String)

    private fun JSONArray.strings() = (0 until length()).map { getString(it) }

    private val entries: List<Entry> by lazy {
        val json = JSONObject(javaClass.getResourceAsStream("/here-places.json")!!.bufferedReader().use { it.readText() })
        val names = json.getJSONObject("categories")
        val places = json.getJSONArray("places")
        (0 until places.length()).map { i ->
            val p = places.getJSONObject(i)
            fun s(key: String) = p.optString(key, "")
            val categories = p.getJSONArray("categories").strings()
            val contact = Contact(listOfNotNull(s("phone").ifEmpty { null }?.let(::Phone)),
                listOfNotNull(s("website").ifEmpty { null }?.let(::WebsiteEmail)))
            Entry(
                Place(s("id"), s("title"), GeoCoordinates(p.getDouble("lat"), p.getDouble("lng")),
                    Address(s("houseNumber"), s("street"), s("city"), s("state"), s("stateCode"), s("postalCode"),
                        CountryCode.valueOf(s("country"))),
                    Details(listOf(contact), categories.map(::PlaceCategory))),
                (listOf(s("title")) + categories.map { names.optString(it) }).joinToString(" ").lowercase(),
            )
        }
    }

    /** Places passing [matches], nearest to [center] first, at most maxItems; none found is NO_RESULTS_FOUND. */
    private fun search(center: GeoCoordinates, options: SearchOptions, callback: SearchCallback, matches: (Place, String) -> Boolean) {
        val found = entries.filter { matches(it.place, it.text) }.map { it.place }
            .sortedBy { it.geoCoordinates!!.distanceTo(center) }.take(options.maxItems ?: 20)
        if (found.isEmpty()) callback.onSearchCompleted(SearchError.NO_RESULTS_FOUND, null) else callback.onSearchCompleted(null, found)
    }

    /** Every word of the text must occur in the title or a category name; an empty country list means any country. */
    fun byText(query: TextQuery, options: SearchOptions, callback: SearchCallback) {
        val words = query.query.lowercase().split(' ').filter { it.isNotBlank() }
        val countries = query.area.countryCodes
        search(query.area.areaCenter, options, callback) { place, text ->
            words.all { it in text } && (countries.isEmpty() || place.address.countryCode in countries)
        }
    }

    /** Places of any of the category ids, inside the box when there is one. */
    fun byCategory(query: CategoryQuery, options: SearchOptions, callback: SearchCallback) {
        val ids = query.categories.map { it.id }
        search(query.area.areaCenter, options, callback) { place, _ ->
            place.details.categories.any { it.id in ids } && query.area.inBox?.contains(place.geoCoordinates!!) != false
        }
    }
}
