// Stand-in for the HERE SDK (not served by any registry): prefetches map data around a place or a route.
package com.here.sdk.prefetcher

import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.navigation.NavigatorInterface

class RoutePrefetcher(val engine: SDKNativeEngine) {
    var prefetchedCenter: GeoCoordinates? = null
        private set
    var prefetchedRadiusInMeters: Double? = null
        private set
    var navigator: NavigatorInterface? = null
        private set

    fun prefetchAroundLocationWithRadius(center: GeoCoordinates, radiusInMeters: Double?) {
        prefetchedCenter = center
        prefetchedRadiusInMeters = radiusInMeters
    }

    fun prefetchAroundRouteOnIntervals(navigator: NavigatorInterface) { this.navigator = navigator }
    fun stopPrefetchAroundRoute() { navigator = null }
}
