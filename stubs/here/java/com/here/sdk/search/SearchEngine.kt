// Stand-in for the HERE SDK (not served by any registry): the online search engine (searches PlaceData).
package com.here.sdk.search

import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.engine.UsageStats
import com.here.sdk.core.errors.InstantiationErrorException

fun interface SearchCallback { fun onSearchCompleted(error: SearchError?, places: List<Place>?) }

class SearchEngine @Throws(InstantiationErrorException::class) constructor() {
    /** Reports each request to the engine's usage statistics: the query's bytes sent, 16 bytes a place received. */
    private fun counted(call: String, sent: Int, callback: SearchCallback) = SearchCallback { error, places ->
        SDKNativeEngine.getSharedInstance()?.countUsage(UsageStats.Feature.SEARCH, call, sent.toLong(), 16L * (places?.size ?: 0))
        callback.onSearchCompleted(error, places)
    }
    fun searchByText(query: TextQuery, options: SearchOptions, callback: SearchCallback) =
        PlaceData.byText(query, options, counted("searchByText", query.query.length, callback))
    fun searchByCategory(query: CategoryQuery, options: SearchOptions, callback: SearchCallback) =
        PlaceData.byCategory(query, options, counted("searchByCategory", 16 * query.categories.size, callback))
}
