/*
 * Tests RoutingEngineModule and TrafficEngineModule under Robolectric through a reflection
 * Promise. That Promise keeps the last resolved value, or the full argument list of a reject.
 * setUp clears TBTStore and initializes a fresh engine. Route ids therefore count from 0 in the
 * order of the successful calls in each test, and the tests read the stored geometry back through
 * TBTStore.findByID. Helpers build the parameter maps the module reads and turn bridge arrays into
 * plain lists, in which numbers come back as Double.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.engine.SDKOptions
import com.here.sdk.routing.ManeuverAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy
import kotlin.math.roundToInt

@Suppress("UNCHECKED_CAST")
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RoutingAndTrafficTest {
    /**
     * a to b runs due north for 0.2°, about 22.2 km. b to c runs east for 0.0876° at 40.1°, about
     * 7.45 km.
     */
    private val a = GeoCoordinates(39.90, -104.9876)
    private val b = GeoCoordinates(40.10, -104.9876)
    private val c = GeoCoordinates(40.10, -104.90)
    /**
     * Lies beside the a–b leg, about 0.0076° east of it at 40°, roughly 650 m.
     */
    private val start = GeoCoordinates(40.0003, -104.98)
    private val context by lazy { ReactApplicationContext(RuntimeEnvironment.getApplication()) }
    private lateinit var routing: RoutingEngineModule
    private var resolved: Any? = null
    /**
     * Holds every reject argument, with the code first. A test that rejects leaves resolved null.
     */
    private var rejected: List<Any?>? = null
    private val promise = Proxy.newProxyInstance(Promise::class.java.classLoader, arrayOf(Promise::class.java)) { _, m, args ->
        when (m.name) { "resolve" -> resolved = args[0]; "reject" -> rejected = args.toList() }; null
    } as Promise

    /**
     * Both fields are reset before `f` runs, so the values afterwards belong to that one call
     * only.
     */
    private fun call(f: (Promise) -> Unit): Any? { resolved = null; rejected = null; f(promise); return resolved }
    /**
     * Numbers in the converted maps are Doubles, which is why the ids below compare as 0.0, 1.0
     * and so on.
     */
    private fun routes(f: (Promise) -> Unit) = (call(f) as ReadableArray).toArrayList() as List<Map<String, Any?>>
    private fun loc(p: GeoCoordinates) = mapOf("latitude" to p.latitude, "longitude" to p.longitude)
    private fun map(vararg pairs: Pair<String, Any?>): ReadableMap = Arguments.makeNativeMap(mapOf(*pairs))
    /**
     * The first coordinate is the origin and the last is the destination. Every one between
     * becomes a waypoint with the same stop flag, and the route handle is null unless one is
     * given.
     */
    private fun params(vararg p: GeoCoordinates, stop: Boolean = true, handle: String? = null) = map(
        "origin" to loc(p.first()), "destination" to loc(p.last()),
        "waypoints" to p.drop(1).dropLast(1).map { mapOf("location" to loc(it), "isStopWaypoint" to stop, "segmentId" to "") },
        "transportMode" to 0, "alternatives" to 0, "rvLength" to 900.0, "rvHeight" to 350.0, "rvWeight" to 9000.0,
        "rvPropane" to true, "metricMode" to true, "avoidSegments" to listOf<Any>(), "avoidBoundingBoxAreas" to listOf<Any>(),
        "avoidPolygonAreas" to listOf<Any>(), "avoidFerry" to false, "avoidHighway" to false, "avoidToll" to false,
        "trafficOptimizationMode" to 0, "avoidTunnel" to false, "avoidUnpaved" to false, "avoidUTurns" to false, "routeHandle" to handle)
    private fun vertices(id: Int) = TBTStore.findByID(id).geometry.vertices
    private fun List<Map<String, Any?>>.actions() = map { it["action"] }
    /**
     * Takes the old vertex nearest `start` (the first one on ties). The new route must begin
     * exactly at `start` and end with the old vertices from that index onward, unchanged.
     */
    private fun assertRejoined(old: List<GeoCoordinates>, new: List<GeoCoordinates>) {
        val rest = old.subList(old.indexOf(old.minBy { it.distanceTo(start) }), old.size)
        assertEquals(start, new.first())
        assertEquals(rest, new.takeLast(rest.size))
    }

    @Before
    fun setUp() {
        TBTStore.clear()
        routing = RoutingEngineModule(context)
        call { routing.initializeEngine(it) }
    }

    // calculateRoute with an origin, a stopover and a destination.
    @Test
    fun calculateRouteResolvesStoredRoutesAlongTheLegs() {
        val route = routes { routing.calculateRoute(params(a, b, c), it) }.single()
        val legs = listOf(a.distanceTo(b), b.distanceTo(c))
        // The first stored route after setUp gets id 0.
        assertEquals(0.0, route["id"])
        assertEquals(legs.sum().roundToInt().toDouble(), route["distance"])
        // The total of about 29.7 km divided by 25 and truncated gives about 1187 s.
        assertEquals((legs.sum() / 25).toLong().toDouble(), route["duration"])
        val sections = route["sections"] as List<Map<String, Any?>>
        // With a stopover there are two sections, each arriving at the end of its own leg.
        assertEquals(listOf(loc(b), loc(c)), sections.map { it["arrivalLocation"] })
        for ((i, section) in sections.withIndex()) {
            val maneuvers = section["maneuvers"] as List<Map<String, Any?>>
            assertEquals(listOf(0.0, 1.0), maneuvers.actions()) // DEPART, ARRIVE
            // Each section's depart maneuver covers its whole leg, rounded to whole metres.
            assertEquals(legs[i].roundToInt().toDouble(), maneuvers[0]["distance"])
        }
        assertEquals(1.0, routes { routing.calculateRoute(params(a, c), it) }.single()["id"])
        assertEquals(setOf(0, 1), TBTStore.routes.keys)
        assertEquals(a, vertices(0).first())
        assertEquals(c, vertices(0).last())
        // Consecutive vertices lie about 100 m apart at most, with 0.5 m allowed for rounding.
        assertTrue(vertices(0).zipWithNext().all { (p, q) -> p.distanceTo(q) <= 100.5 })
    }

    @Test
    fun routeHandleRebuildsTheSameRoute() {
        val handle = routes { routing.calculateRoute(params(a, b, c, stop = false), it) }.single()["routeHandle"] as String
        // A pass-through waypoint keeps one section, with a turn where the road bends.
        assertEquals(listOf(ManeuverAction.DEPART, ManeuverAction.RIGHT_TURN, ManeuverAction.ARRIVE), TBTStore.findByID(0).sections.single().maneuvers.map { it.action })
        // Rebuilding from the handle stores a new route under id 1, with the same vertices as
        // route 0.
        assertEquals(1.0, routes { routing.refreshRoute(params(a, c, handle = handle), it) }.single()["id"])
        assertEquals(2.0, routes { routing.importRouteWithRouteHandle(params(a, c, handle = handle), it) }.single()["id"])
        assertEquals(vertices(0), vertices(1))
        assertEquals(vertices(0), vertices(2))
        // Refreshing from another start joins it to the route's nearest vertex.
        routes { routing.refreshRoute(params(start, c, handle = handle), it) }
        assertRejoined(vertices(0), vertices(3))
        // Without a handle refreshRoute rejects, and so does every other engine call in offline mode.
        call { routing.refreshRoute(params(a, c), it) }
        assertNotNull(rejected)
        call { routing.enableOfflineRouting(true, it) }
        assertEquals(true, call { routing.isOfflineRouting(it) })
        // Calculation still resolves offline. Its id is 4 because ids 0 to 3 are taken, and the
        // rejected refresh used none.
        assertEquals(4.0, routes { routing.calculateRoute(params(a, c), it) }.single()["id"])
        call { routing.importRouteWithRouteHandle(params(a, c, handle = handle), it) }
        assertNotNull(rejected)
        call { routing.enableOfflineRouting(false, it) }
        assertEquals(false, call { routing.isOfflineRouting(it) })
    }

    @Test
    fun badInputRejects() {
        // Every key except the origin is absent, so the call rejects and never resolves.
        call { routing.calculateRoute(map("origin" to loc(a)), it) }
        assertNull(resolved)
        assertNotNull(rejected)
        // One location is not a route: the routing error's value is the reject code.
        call { routing.importRouteWithLocations(Arguments.makeNativeArray(listOf(loc(a))), params(a, c), it) }
        assertEquals("1", rejected!![0])
        // No route is stored under id 9.
        call { routing.findNearestCoordinateOnRoute(map("routeId" to 9, "location" to loc(a)), it) }
        assertNotNull(rejected)
    }

    @Test
    fun importedAndCombinedRoutesFollowTheirLocations() {
        val imported = routes { routing.importRouteWithLocations(Arguments.makeNativeArray(listOf(loc(a), loc(b), loc(c))), params(a, c), it) }.single()
        // An imported list of locations yields one section, which passes through b.
        assertEquals(1, (imported["sections"] as List<*>).size)
        assertTrue(b in vertices(0))
        routes { routing.calculateRoute(params(a, b), it) }
        routes { routing.calculateRoute(params(b, c), it) }
        val combined = routes { routing.combineRoutes(params(a, c), Arguments.makeNativeArray(listOf(1, 2)), it) }.single()
        assertEquals(3.0, combined["id"])
        // The two routes, 1 and 2, are joined at b. The combined route keeps every other vertex of
        // both, but b itself, the last vertex of one and the first of the other, is left out.
        assertTrue(vertices(3).containsAll(vertices(1).dropLast(1) + vertices(2).drop(1)))
        assertFalse(b in vertices(3))
    }

    @Test
    fun returnToRouteReplacesTheStoredRouteFromTheNewStart() {
        routes { routing.calculateRoute(params(a, b, c), it) }
        val old = vertices(0)
        val options = map("routeId" to 0, "startingPoint" to loc(start), "startingBearingInDegrees" to 90.0,
            "lastTraveledSectionIndex" to 0, "traveledDistanceOnLastSectionInMeters" to 5000)
        // The route is replaced in place, so the resolved map keeps id 0.
        assertEquals(0, (call { routing.returnToRoute(options, it) } as ReadableMap).getInt("id"))
        assertRejoined(old, vertices(0))
        // The rebuilt route keeps both sections, even though its first part now starts at `start`.
        assertEquals(2, TBTStore.findByID(0).sections.size)
        val nearest = call { routing.findNearestCoordinateOnRoute(map("routeId" to 0, "location" to loc(GeoCoordinates(40.05, -104.95))), it) }
        // The answer is the stored route's nearest vertex, not a point projected between vertices.
        assertEquals(loc(vertices(0).minBy { it.distanceTo(GeoCoordinates(40.05, -104.95)) }), (nearest as ReadableMap).toHashMap())
    }

    @Test
    fun filterCoordinatesDropsCoordinatesWithTooManyRoadSegments() {
        SDKNativeEngine.makeSharedInstance(RuntimeEnvironment.getApplication(), SDKOptions("id", "secret"))
        // Points of their own: the stand-in's road network is every route built so far.
        val (p, q, r) = listOf(GeoCoordinates(39.5, -105.5), GeoCoordinates(39.6, -105.5), GeoCoordinates(39.6, -105.4))
        routes { routing.calculateRoute(params(p, q, r), it) }
        val mid = GeoCoordinates(39.55, -105.5)
        val far = GeoCoordinates(41.0, -100.0)
        // q is where the two legs meet. It is dropped, while mid, on a single leg, and far, away
        // from every road, are both kept. A coordinate is removed only when more than
        // maxSegmentCount segments lie within the radius.
        val query = map("coordinates" to listOf(q, mid, far).map { mapOf("location" to loc(it), "isStopWaypoint" to true, "segmentId" to "") },
            "maxSegmentCount" to 1, "radius" to 50.0)
        val kept = (call { routing.filterCoordinates(query, it) } as ReadableArray).toArrayList() as List<Map<String, Any?>>
        assertEquals(listOf(loc(mid), loc(far)), kept.map { it["location"] })
    }

    @Test
    fun replaceStoredRouteAndClearStore() {
        routes { routing.calculateRoute(params(a, b), it) }
        routes { routing.calculateRoute(params(b, c), it) }
        val second = TBTStore.findByID(1)
        call { routing.replaceStoredRoute(0, 1, it) }
        // The route stored under id 1 now sits under id 0 as the same object, and key 1 is
        // removed.
        assertSame(second, TBTStore.findByID(0))
        assertEquals(setOf(0), TBTStore.routes.keys)
        call { routing.replaceStoredRoute(0, 7, it) }
        // No route is stored under id 7, so the replacement rejects.
        assertNotNull(rejected)
        routing.clearStore()
        assertTrue(TBTStore.routes.isEmpty())
        // clearStore empties the store but does not reset the id counter, so the next route gets
        // id 2.
        assertEquals(2.0, routes { routing.calculateRoute(params(a, b), it) }.single()["id"])
    }

    // queryForIncidents on a stored route.
    @Test
    fun queryForIncidentsReturnsMatchingIncidentsAlongTheCorridor() {
        routes { routing.calculateRoute(params(a, b, c), it) }
        val traffic = TrafficEngineModule(context)
        call { traffic.initialize(it) }
        // Asks for incidents of types 0 and 1 with impacts 1 and 3, within 100 m of the route
        // ahead of `from`. It returns their ids in the order they were resolved.
        fun query(length: Int, from: GeoCoordinates = a, routeId: Int = 0) = (call {
            traffic.queryForIncidents(map("currentLocation" to loc(from), "corridorLengthInMeters" to length, "corridorHalfWidthInMeters" to 100,
                "routeId" to routeId, "trafficIncidentTypes" to listOf(0, 1), "trafficIncidentImpacts" to listOf(1, 3)), it)
        } as ReadableArray).toArrayList().map { (it as Map<String, Any?>)["id"] }
        assertEquals(listOf("inc-2", "inc-5"), query(50000))
        // Shortening the corridor from 50 km to 20 km drops inc-5 but keeps inc-2.
        assertEquals(listOf("inc-2"), query(20000))
        // At the route's last vertex the corridor still holds that vertex.
        val accident = GeoCoordinates(40.0502, -104.9878)
        val id = (routes { routing.calculateRoute(params(a, accident), it) }.single()["id"] as Number).toInt()
        assertEquals(listOf("inc-2"), query(1000, accident, id))
    }
}
