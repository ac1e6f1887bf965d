// Stand-in for the HERE SDK (not served by any registry): the search engine over installed map data (searches PlaceData).
package com.here.sdk.search

import com.here.sdk.core.errors.InstantiationErrorException

class OfflineSearchEngine @Throws(InstantiationErrorException::class) constructor() {
    fun searchByText(query: TextQuery, options: SearchOptions, callback: SearchCallback) = PlaceData.byText(query, options, callback)
    fun searchByCategory(query: CategoryQuery, options: SearchOptions, callback: SearchCallback) =
        PlaceData.byCategory(query, options, callback)
}
