// Stand-in for the HERE SDK (not served by any registry): the online search engine (searches PlaceData).
package com.here.sdk.search

import com.here.sdk.core.errors.InstantiationErrorException

fun interface SearchCallback { fun onSearchCompleted(error: SearchError?, places: List<Place>?) }

class SearchEngine @Throws(InstantiationErrorException::class) constructor() {
    fun searchByText(query: TextQuery, options: SearchOptions, callback: SearchCallback) = PlaceData.byText(query, options, callback)
    fun searchByCategory(query: CategoryQuery, options: SearchOptions, callback: SearchCallback) =
        PlaceData.byCategory(query, options, callback)
}
