/*
 * Exposes place search to JavaScript as a React Native module named "SearchEngine". Each search
 * call turns the JS parameter map into a typed query by round-tripping it through JSON, builds a
 * HERE SDK text or category query from it, and sends it to the online or offline engine. The
 * query's isOffline flag chooses the engine. initializeEngine creates both engines and must run
 * first, because the online engine is lateinit. Every engine callback goes through
 * processSearchResult, which either rejects the promise or resolves it with the encoded place
 * list.
 */
package com.obmevan.obmevan.features.search

import android.util.Log
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.here.sdk.core.CountryCode
import com.here.sdk.core.LanguageCode
import com.here.sdk.search.CategoryQuery
import com.here.sdk.search.OfflineSearchEngine
import com.here.sdk.search.Place
import com.here.sdk.search.PlaceCategory
import com.here.sdk.search.SearchEngine
import com.here.sdk.search.SearchError
import com.here.sdk.search.SearchOptions
import com.here.sdk.search.TextQuery
import com.obmevan.obmevan.domain.NativeError
import com.obmevan.obmevan.ext.MoshiParser
import com.obmevan.obmevan.ext.encodeCodable
import com.obmevan.obmevan.ext.toCountryCode
import com.obmevan.obmevan.ext.toGeoBox
import com.obmevan.obmevan.ext.toGeoCoordinates

class SearchEngineModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    // Online engine manages online searches
    private lateinit var onlineEngine: SearchEngine

    // Offline engine manages offline searches
    private var offlineEngine: OfflineSearchEngine? = null

    /**
     * Flattens each HERE place into an RVLPlace. The coordinates may be null. phone and url come
     * only from the first contact's first landline and first website, and each is null when any
     * list on that path is empty.
     */
    private fun List<Place>.toRVLPlaces(): List<RVLPlace> = map { place ->
        RVLPlace(
            id = place.id,
            name = place.title,
            categories = place.details.categories.map { it.id },
            latitude = place.geoCoordinates?.latitude,
            longitude = place.geoCoordinates?.longitude,
            houseNumber = place.address.houseNumOrName,
            city = place.address.city,
            state = place.address.state,
            stateCode = place.address.stateCode,
            street = place.address.street,
            zip = place.address.postalCode,
            phone = place.details.contacts.firstOrNull()?.landlinePhones?.firstOrNull()?.phoneNumber,
            url = place.details.contacts.firstOrNull()?.websites?.firstOrNull()?.address
        )
    }

    private fun List<Int>.toCountryCodeList(): List<CountryCode> = map { it.toCountryCode() }

    /**
     * Builds new options on each call: limit goes unchanged into maxItems, and results are always
     * asked for in US English.
     */
    private fun getSearchOptions(limit: Int) = SearchOptions().apply {
        languageCode = LanguageCode.EN_US
        maxItems = limit
    }

    /**
     * Each call replaces both engines. Any exception during construction rejects with a generic
     * NativeError, so the underlying cause does not reach JS.
     */
    @ReactMethod
    fun initializeEngine(promise: Promise) {
        try {
            onlineEngine = SearchEngine()
            offlineEngine = OfflineSearchEngine()
            promise.resolve(null)
        } catch (err: Exception) {
            promise.reject(NativeError("Failed to initialize the search engine"))
        }
    }

    private fun processSearchResult(
        error: SearchError?,
        herePlaces: List<Place>?,
        promise: Promise
    ) {
        // A non-null error takes precedence over any places. The SearchError's value, as a string,
        // becomes the rejection code.
        if (error != null) {
            promise.reject(error.value.toString(), null as String?, NativeError("Failed to do the search"))
            return
        }

        // With no error, the place list is mapped to RVLPlace and encoded before resolving.
        promise.resolve(herePlaces!!.toRVLPlaces().encodeCodable())
    }

    @ReactMethod
    fun searchWithText(params: ReadableMap, promise: Promise) {
        // Round-trip the JS map through JSON to get a typed query
        val textQuery: RVLTextQuery = try {
            // If decoding fails, the warning is logged and the promise is rejected, so no search is
            // started.
            MoshiParser.toJsonString(params.toHashMap(), Map::class.java)?.let {
                MoshiParser.fromJsonString<RVLTextQuery>(it, RVLTextQuery::class.java)
            }
        } catch (e: Exception) {
            // Whether an exception is thrown or either parse step returns null, the result is the
            // same rejection below.
            Log.w("DataExt", "Failed to decode the passed ReadableMap from JS!", e)
            null
        } ?: return promise.reject(NativeError("Failed to decode the search query"))
        // The area pairs the country filter with a centre coordinate. The countries arrive from JS
        // as Ints and are converted one by one with toCountryCode.
        val hereQuery = TextQuery(
            textQuery.text,
            TextQuery.Area(
                textQuery.countryCodes.toCountryCodeList(),
                textQuery.location.toGeoCoordinates()
            )
        )

        // Both branches share the options and the callback; only the engine differs.
        if (textQuery.isOffline) {
            offlineEngine?.searchByText(
                hereQuery,
                getSearchOptions(textQuery.limit)
            ) { error, herePlaces ->
                processSearchResult(error, herePlaces, promise)
            }
        } else {
            onlineEngine.searchByText(
                hereQuery,
                getSearchOptions(textQuery.limit)
            ) { error, herePlaces ->
                processSearchResult(error, herePlaces, promise)
            }
        }
    }

    /**
     * Follows the same decode, build and dispatch steps as searchWithText, but builds a
     * CategoryQuery from the category ids.
     */
    @ReactMethod
    fun searchWithCategories(params: ReadableMap, promise: Promise) {
        // Round-trip the JS map through JSON to get a typed query
        val catQuery: RVLCategoryQuery = try {
            MoshiParser.toJsonString(params.toHashMap(), Map::class.java)?.let {
                MoshiParser.fromJsonString<RVLCategoryQuery>(it, RVLCategoryQuery::class.java)
            }
        } catch (e: Exception) {
            Log.w("DataExt", "Failed to decode the passed ReadableMap from JS!", e)
            null
        } ?: return promise.reject(NativeError("Failed to decode the search query"))
        // Each category id is wrapped in a PlaceCategory, in the order JS sent them.
        val hereQuery = CategoryQuery(
            catQuery.categories.map { PlaceCategory(it) },
            if (catQuery.geoBox == null) {
                CategoryQuery.Area(catQuery.location.toGeoCoordinates())
            } else {
                CategoryQuery.Area(
                    catQuery.location.toGeoCoordinates(),
                    catQuery.geoBox.toGeoBox()
                )
            }
        )

        // isOffline chooses the engine, as it does in searchWithText.
        if (catQuery.isOffline) {
            offlineEngine?.searchByCategory(
                hereQuery,
                getSearchOptions(catQuery.limit)
            ) { error, herePlaces ->
                processSearchResult(error, herePlaces, promise)
            }
        } else {
            onlineEngine.searchByCategory(
                hereQuery,
                getSearchOptions(catQuery.limit)
            ) { error, herePlaces ->
                processSearchResult(error, herePlaces, promise)
            }
        }
    }

    /**
     * JS looks up this module by this name.
     */
    override fun getName(): String {
        return "SearchEngine"
    }
}
