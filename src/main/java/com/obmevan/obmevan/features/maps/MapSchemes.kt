package com.obmevan.obmevan.features.maps

/**
 * Marks an Int that JS sends as the map scheme: an index into HERE's MapScheme values on HERE maps,
 * a GoogleMap map type (GoogleMap.MAP_TYPE_*) on Google maps.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class MapSchemes
