// Stand-in for the HERE SDK (not served by any registry): search queries, options and places.
package com.here.sdk.search

import com.here.sdk.core.CountryCode
import com.here.sdk.core.GeoBox
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.LanguageCode

enum class SearchError { AUTHENTICATION_FAILED, MAX_ITEMS_OUT_OF_RANGE, INVALID_PARAMETER, NO_RESULTS_FOUND, OPERATION_FAILED, HTTP_ERROR, OFFLINE; val value get() = ordinal }

class SearchOptions {
    var languageCode: LanguageCode? = null
    var maxItems: Int? = null
}

class TextQuery(val query: String, val area: Area) {
    class Area(val countryCodes: List<CountryCode>, val areaCenter: GeoCoordinates)
}

class CategoryQuery(val categories: List<PlaceCategory>, val area: Area) {
    class Area(val areaCenter: GeoCoordinates, val inBox: GeoBox? = null)
}

data class PlaceCategory(val id: String)

class Address(
    val houseNumOrName: String = "",
    val street: String = "",
    val city: String = "",
    val state: String = "",
    val stateCode: String = "",
    val postalCode: String = "",
    val countryCode: CountryCode? = null,
)

class Phone(val phoneNumber: String)
class WebsiteEmail(val address: String)
class Contact(val landlinePhones: List<Phone> = listOf(), val websites: List<WebsiteEmail> = listOf())
class Details(val contacts: List<Contact> = listOf(), val categories: List<PlaceCategory> = listOf())

class Place(
    val id: String,
    val title: String,
    val geoCoordinates: GeoCoordinates?,
    val address: Address = Address(),
    val details: Details = Details(),
)
