/*
 * Exposes HERE SDK routing to React Native as the "RoutingEngine" module. It can calculate,
 * refresh, import, combine and return-to-route, and it can answer coordinate queries. Each JS map
 * or array is turned into JSON and decoded into a Kotlin type. A RouteParameterParser then chooses
 * options by transport mode, and the active engine runs the request. Successful results pass
 * through handleRouteCompletion, which stores each Route in TBTStore under a new numeric id. JS
 * later refers to stored routes by that id. initializeEngine must run before the other routing
 * calls, because the engine fields are lateinit.
 */
package com.obmevan.obmevan.features.turnbyturn

import android.util.Log
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.here.sdk.core.Location
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.mapdata.SegmentDataLoader
import com.here.sdk.routing.CalculateRouteCallback
import com.here.sdk.routing.OfflineRoutingEngine
import com.here.sdk.routing.RefreshRouteOptions
import com.here.sdk.routing.Route
import com.here.sdk.routing.RoutingEngine
import com.here.sdk.routing.RoutingError
import com.here.sdk.routing.RoutingInterface
import com.here.sdk.routing.WaypointType
import com.here.sdk.routing.Waypoint
import com.here.sdk.transport.TransportMode
import com.obmevan.obmevan.domain.NativeError
import com.obmevan.obmevan.domain.RVLLocation
import com.obmevan.obmevan.ext.MoshiParser
import com.obmevan.obmevan.ext.encode
import com.obmevan.obmevan.ext.encodeCodable
import com.obmevan.obmevan.ext.toGeoCoordinates
import com.obmevan.obmevan.ext.toRVLBoundingBox
import com.obmevan.obmevan.ext.toRVLLocation
import com.squareup.moshi.Types

// Converts the JS map to JSON and parses it into T; null if that fails.
private inline fun <reified T> ReadableMap.decode(): T? {
    return try {
        MoshiParser.toJsonString(toHashMap(), Map::class.java)?.let {
            MoshiParser.fromJsonString(it, T::class.java)
        }
    } catch (err: Exception) {
        // Callers run decode outside their try block, but the null it returns reaches a `!!`
        // inside the try, so bad input ends as a promise rejection.
        Log.w("DataExt", "Failed to decode the passed ReadableMap from JS!", err)
        null
    }
}

// Converts the JS array to JSON and parses it into a list of T; null if that fails.
private inline fun <reified T> ReadableArray.decodeList(): List<T>? {
    return try {
        MoshiParser.toJsonString(toArrayList().toList(), List::class.java)?.let {
            MoshiParser.fromJsonString(
                it,
                Types.newParameterizedType(List::class.java, T::class.java)
            )
        }
    } catch (err: Exception) {
        // The same rule holds for lists: a failed decode yields null, and the caller's `!!`
        // rejects the promise.
        Log.w("DataExt", "Failed to decode the passed ReadableArray from JS!", err)
        null
    }
}

/**
 * Mutable state (the id counter and the active engine) lives on this module instance, while the
 * routes themselves live in TBTStore and are shared across calls.
 */
class RoutingEngineModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String {
        return "RoutingEngine"
    }

    companion object {
        const val TAG = "RoutingEngineModule"
    }

    /**
     * The next id handed to a stored route. It only grows, and clearStore does not reset it, so
     * ids are not reused within one module instance.
     */
    private var routeId = 0

    /**
     * The engine currently in use. It points at either onlineEngine or offlineEngine, and
     * enableOfflineRouting flips it between them.
     */
    private lateinit var engine: RoutingInterface

    private lateinit var offlineEngine: OfflineRoutingEngine
    private lateinit var onlineEngine: RoutingEngine

    /**
     * Flattens a HERE Route into the RVLRoute shape sent to JS. There is one RVLSection per route
     * section, built from its map-matched arrival place and its maneuvers, and duration is given
     * in whole seconds. Violations gather the notice codes of every section into one flat list.
     * routeHandle stays null when the route carries no handle.
     */
    private fun routeToRVLRoute(id: Int, route: Route): RVLRoute {
        return RVLRoute(
            id = id,
            boundingBox = route.boundingBox.toRVLBoundingBox(),
            duration = route.duration.seconds,
            distance = route.lengthInMeters,
            sections = route.sections.map { section ->
                RVLSection(
                    section.arrivalPlace.mapMatchedCoordinates.toRVLLocation(),
                    section.maneuvers.map { maneuver ->
                        RVLManeuver(
                            action = maneuver.action.value,
                            distance = maneuver.lengthInMeters,
                            instruction = maneuver.text,
                            roadName = maneuver.nextRoadTexts.names.defaultValue,
                            roadNumber = maneuver.nextRoadTexts.numbersWithDirection.defaultValue
                        )
                    }
                )
            },
            violations = route.sections.flatMap { section ->
                section.sectionNotices.map { notice -> notice.code.value }
            },
            routeHandle = route.routeHandle?.handle
        )
    }

    /**
     * Registers each route in TBTStore before converting it, so the ids JS receives can already be
     * looked up by the other methods.
     */
    private fun routeListToJS(routeList: List<Route>): ReadableArray {
        val parsedList = routeList.map {
            // Post-increment: with routeId at 3 and two routes, they get ids 3 and 4 and the
            // counter ends at 5.
            val id = this.routeId++
            TBTStore.addRoute(id, it)
            return@map this.routeToRVLRoute(id, it)
        }
        // If a conversion throws partway through, the routes stored before it stay in TBTStore and
        // their ids stay consumed.
        return parsedList.encodeCodable()
    }

    /**
     * Shared completion path for every callback that can return several routes. It resolves with
     * the encoded list, or rejects using the routing error's numeric value as the code.
     */
    private fun handleRouteCompletion(
        routingError: RoutingError?,
        routes: List<Route>?,
        promise: Promise
    ) {
        // A null error with a null or empty route list is also treated as failure. In that case
        // the rejection code is null.
        if (routingError == null && !routes.isNullOrEmpty()) {
            try {
                promise.resolve(this.routeListToJS(routes))
            } catch (err: Exception) {
                promise.reject(NativeError("Failed to parse the generated routes!"))
            }
        } else {
            promise.reject(
                routingError?.value?.toString(),
                null,
                NativeError("Failed to calculate the routes: $routingError")
            )
        }
    }

    /**
     * Creates both engines and starts in online mode. Calling other methods first hits
     * uninitialized lateinit fields. In the try-wrapped methods that becomes a rejection.
     */
    @ReactMethod
    fun initializeEngine(promise: Promise) {
        try {
            this.onlineEngine = RoutingEngine()
            this.offlineEngine = OfflineRoutingEngine()
            this.engine = this.onlineEngine
            promise.resolve(null)
        } catch (err: Exception) {
            promise.reject("Failed to initialize the routing engine", err)
        }
    }

    /**
     * Only swaps the reference; both engines are kept, so switching back and forth costs nothing.
     * Routes stored earlier stay in TBTStore.
     */
    @ReactMethod
    fun enableOfflineRouting(isEnabled: Boolean, promise: Promise) {
        this.engine = if (isEnabled) this.offlineEngine else this.onlineEngine
        promise.resolve(null)
    }

    /**
     * Recalculates a stored route from its handle, starting at origin as a stopover. The cast to
     * RoutingEngine fails while offline routing is active, and the catch turns that into a
     * rejection. BUS uses bus options, and every other mode, CAR included, uses truck options.
     */
    @ReactMethod
    fun refreshRoute(options: ReadableMap, promise: Promise) {
        val parameters = options.decode<RouteParameters>()
        try {
            // A missing routeHandle makes the `!!` below throw, which rejects the promise.
            val parser = RouteParameterParser(parameters!!)
            val start = Waypoint(parameters.origin.toGeoCoordinates())
            start.type = WaypointType.STOPOVER

            val callback =
                CalculateRouteCallback { routingError, routes ->
                    handleRouteCompletion(
                        routingError,
                        routes,
                        promise
                    )
                }

            when (parser.transportMode) {
                TransportMode.BUS -> (engine as RoutingEngine).refreshRoute(
                    parser.routeHandle!!,
                    start,
                    RefreshRouteOptions(parser.busOptions),
                    callback
                )

                else -> (engine as RoutingEngine).refreshRoute(
                    parser.routeHandle!!,
                    start,
                    RefreshRouteOptions(parser.truckOptions),
                    callback
                )
            }
        } catch (err: Exception) {
            promise.reject(NativeError("Failed to refresh the route!"))
        }
    }

    /**
     * Builds a route that follows the given locations in order. The locations are decoded from the
     * JS array as RVLLocation. Like refreshRoute, it needs the online engine and maps every
     * non-bus mode to truck options.
     */
    @ReactMethod
    fun importRouteWithLocations(
        params: ReadableArray,
        options: ReadableMap,
        promise: Promise
    ) {
        val parameters = options.decode<RouteParameters>()
        try {
            val parser = RouteParameterParser(parameters!!)
            val locations =
                params.decodeList<RVLLocation>()!!
                    .map { return@map Location(it.toGeoCoordinates()) }

            val callback =
                CalculateRouteCallback { routingError, routes ->
                    handleRouteCompletion(
                        routingError,
                        routes,
                        promise
                    )
                }

            when (parser.transportMode) {
                TransportMode.BUS -> (engine as RoutingEngine).importRoute(
                    locations,
                    parser.busOptions,
                    callback
                )

                else -> (engine as RoutingEngine).importRoute(
                    locations,
                    parser.truckOptions,
                    callback
                )
            }
        } catch (err: Exception) {
            promise.reject(NativeError("Failed to import the route with locations"))
        }
    }

    /**
     * Rebuilds a route from a route handle carried in the options rather than from coordinates. It
     * needs the online engine, and a missing handle rejects the promise.
     */
    @ReactMethod
    fun importRouteWithRouteHandle(
        options: ReadableMap,
        promise: Promise
    ) {
        val parameters = options.decode<RouteParameters>()
        try {
            val parser = RouteParameterParser(parameters!!)

            val callback =
                CalculateRouteCallback { routingError, routes ->
                    handleRouteCompletion(
                        routingError,
                        routes,
                        promise
                    )
                }

            when (parser.transportMode) {
                TransportMode.BUS -> (engine as RoutingEngine).importRoute(
                    parser.routeHandle!!,
                    RefreshRouteOptions(parser.busOptions),
                    callback
                )

                else -> (engine as RoutingEngine).importRoute(
                    parser.routeHandle!!,
                    RefreshRouteOptions(parser.truckOptions),
                    callback
                )
            }
        } catch (err: Exception) {
            promise.reject(
                NativeError("Failed to import the route with Route Handles")
            )
        }
    }

    /**
     * Needs at least two ids in routeIds; only the first two are used, and each must already be in
     * TBTStore.
     */
    @ReactMethod
    fun combineRoutes(
        params: ReadableMap,
        routeIds: ReadableArray,
        promise: Promise
    ) {
        val parameters = params.decode<RouteParameters>()
        try {
            val parser = RouteParameterParser(parameters!!)

            val routeOne = TBTStore.findByID(routeIds.getInt(0))
            val routeTwo = TBTStore.findByID(routeIds.getInt(1))

            val vertices = routeOne.geometry.vertices
            val otherVertices = routeTwo.geometry.vertices

            // Vertices shared by both routes are dropped; the remaining ones are joined and re-imported.
            val common = vertices.intersect(otherVertices.toSet())
            val combinedVertices = (vertices.filter { it !in common } +
                    otherVertices.filter { it !in common }).map { return@map Location(it) }

            val callback =
                CalculateRouteCallback { routingError, routes ->
                    handleRouteCompletion(
                        routingError,
                        routes,
                        promise
                    )
                }

            when (parser.transportMode) {
                TransportMode.BUS -> (engine as RoutingEngine).importRoute(
                    combinedVertices,
                    parser.busOptions,
                    callback
                )

                else -> (engine as RoutingEngine).importRoute(
                    combinedVertices,
                    parser.truckOptions,
                    callback
                )
            }
        } catch (err: Exception) {
            promise.reject(NativeError("Failed to combine the routes"))
        }
    }

    /**
     * Returns the route's own polyline vertex that lies nearest the given location. It is not a
     * point projected between vertices.
     */
    @ReactMethod
    fun findNearestCoordinateOnRoute(
        params: ReadableMap,
        promise: Promise
    ) {
        val parameters = params.decode<NearestCoordinateQuery>()

        try {
            val query = parameters!!

            val route = TBTStore.findByID(query.routeId)

            val geometry = route.geometry
            val vertices = geometry.vertices

            // The returned index is used directly on the same vertex list the geometry exposes.
            val nearestIndex = geometry.getNearestIndexTo(query.location.toGeoCoordinates())
            val result = vertices[nearestIndex]

            promise.resolve(result.toRVLLocation().encode())
        } catch (err: Exception) {
            promise.reject(
                NativeError("Failed to find the closest coordinate on route")
            )
        }
    }

    /**
     * Keeps only coordinates with at most maxSegmentCount road segments inside radius around them.
     * For example, with a maximum of 4, a point with 5 nearby segments is dropped. Without a
     * shared SDK engine the `!!` throws and the promise is rejected.
     */
    @ReactMethod
    fun filterCoordinates(
        params: ReadableMap,
        promise: Promise
    ) {
        val parameters = params.decode<CoordinatesFilterQuery>()
        try {
            val query = parameters!!
            // A new loader is built on every call from the shared SDK engine instance.
            val loader = SegmentDataLoader(SDKNativeEngine.getSharedInstance()!!)
            val filtered = query.coordinates.filter {
                val segments = loader.getSegmentsAroundCoordinates(
                    it.location.toGeoCoordinates(),
                    query.radius
                )
                return@filter segments.size <= query.maxSegmentCount
            }
            promise.resolve(filtered.encodeCodable())
        } catch (err: Exception) {
            promise.reject(NativeError("Failed to filter coordinates"))
        }
    }

    /**
     * The only route-building call that goes through the RoutingInterface without a cast, so it
     * works in both online and offline mode. It is also the only one with separate car options.
     */
    @ReactMethod
    fun calculateRoute(options: ReadableMap, promise: Promise) {
        val parameters = options.decode<RouteParameters>()
        try {
            val parser = RouteParameterParser(parameters!!)
            val waypoints = parser.routeWaypoints

            val callback =
                CalculateRouteCallback { routingError, routes ->
                    handleRouteCompletion(
                        routingError,
                        routes,
                        promise
                    )
                }

            when (parser.transportMode) {
                TransportMode.BUS -> engine.calculateRoute(
                    waypoints,
                    parser.busOptions,
                    callback
                )

                TransportMode.CAR -> engine.calculateRoute(
                    waypoints,
                    parser.carOptions,
                    callback
                )

                else -> engine.calculateRoute(
                    waypoints,
                    parser.truckOptions,
                    callback
                )
            }
        } catch (err: Exception) {
            promise.reject(NativeError("Failed to parse the route parameters"))
        }
    }

    /**
     * Computes a way back onto a stored route from the current position and heading. It passes
     * progress as the last traveled section index and the meters traveled on that section.
     */
    @ReactMethod
    fun returnToRoute(options: ReadableMap, promise: Promise) {
        val parameters = options.decode<RouteRecalculationParams>()
        try {
            val recalculationParams = parameters!!
            val route = TBTStore.findByID(recalculationParams.routeId)

            val start = Waypoint(recalculationParams.startingPoint.toGeoCoordinates())
            start.headingInDegrees = recalculationParams.startingBearingInDegrees

            engine.returnToRoute(
                route,
                start,
                recalculationParams.lastTraveledSectionIndex,
                recalculationParams.traveledDistanceOnLastSectionInMeters,
                CalculateRouteCallback { routingError, routes ->
                    if (routingError == null && !routes.isNullOrEmpty()) {
                        // The new route replaces the old one under the same id, so ids already
                        // held by JS stay valid. Only the first returned route is kept and
                        // resolved, as a single object rather than a list.
                        TBTStore.updateRoute(routes.first(), recalculationParams.routeId)
                        promise.resolve(
                            this.routeToRVLRoute(recalculationParams.routeId, routes.first()).encode()
                        )
                    } else {
                        promise.reject(
                            routingError?.value?.toString(),
                            null,
                            NativeError("Failed to calculate return to route")
                        )
                    }
                }
            )
        } catch (err: Exception) {
            promise.reject(NativeError("Failed to parse the passed options"))
        }
    }

    /**
     * Reports the active engine type. It reads the lateinit field outside any try, so it depends
     * on initializeEngine having run.
     */
    @ReactMethod
    fun isOfflineRouting(promise: Promise) {
        promise.resolve(this.engine is OfflineRoutingEngine)
    }

    /**
     * Moves the route stored at newId into oldId's slot and then drops the newId entry. Reading it
     * before removing keeps the route from being lost.
     */
    @ReactMethod
    fun replaceStoredRoute(oldId: Int, newId: Int, promise: Promise) {
        try {
            val route = TBTStore.findByID(newId)
            TBTStore.updateRoute(route, oldId)
            TBTStore.removeRoute(newId)
            promise.resolve(null)
        } catch (err: Exception) {
            promise.reject(NativeError("Failed to replace the route"))
        }
    }

    /**
     * Empties TBTStore without returning a promise. After this, every stored id fails lookup, and
     * new routes keep taking ids from the unchanged counter.
     */
    @ReactMethod
    fun clearStore() {
        TBTStore.clear()
    }
}
