/*
 * Drives SearchEngineModule and NavigateOfflineMapPackageModule under Robolectric with a
 * hand-built React context, recording promise settlements and device events. setUp attaches a
 * proxied CatalystInstance whose JS module is an emitter that appends to events. It then creates
 * the shared SDK engine and initialises the search engine, map downloader and map updater. Tests
 * call module methods with a Rec, idle the main looper so delayed progress and completion
 * callbacks fire, then compare recorded values.
 */
package com.obmevan.obmevan.features

import android.os.Looper
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.queue.MessageQueueThread
import com.facebook.react.bridge.queue.ReactQueueConfiguration
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.here.sdk.core.CountryCode
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.engine.SDKOptions
import com.obmevan.obmevan.features.offlinemaps.NavigateOfflineMapPackageModule
import com.obmevan.obmevan.features.search.SearchEngineModule
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SearchAndOfflineMapsTest {
    /** A promise as the bridge hands it: records what it resolves with, or the rejection code. */
    class Rec {
        /**
         * Starts as the string "unsettled" so a test can tell a promise that never settled from
         * one resolved with null. A rejection keeps only its code.
         */
        var value: Any? = "unsettled"
        var code: String? = null
        /**
         * PromiseImpl passes the resolve and reject arguments as arrays. The first element is the
         * resolved value or, on rejection, a map whose "code" entry is kept.
         */
        val promise = PromiseImpl({ value = it[0] }, { code = (it[0] as ReadableMap).getString("code") })
        /**
         * Throws ClassCastException if the promise resolved with anything but an array, which
         * fails the test.
         */
        val list get() = (value as ReadableArray).toArrayList()
    }

    /**
     * Builds a dynamic proxy for interface T that hands each call's method name and arguments to
     * handle. reified lets T's class be read at runtime.
     */
    private inline fun <reified T> proxy(crossinline handle: (String, Array<Any?>?) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, a -> handle(m.name, a) } as T

    private val events = mutableListOf<Pair<String, Any?>>()
    private val context = ReactApplicationContext(RuntimeEnvironment.getApplication())
    private val search = SearchEngineModule(context)
    private val maps = NavigateOfflineMapPackageModule(context)

    @Before
    fun setUp() {
        // Each emit on the device event emitter is recorded as (event name, payload), and the
        // progress checks read from this list.
        val emitter = proxy<DeviceEventManagerModule.RCTDeviceEventEmitter> { _, a -> events += a!![0] as String to a[1] }
        // The context needs getJSModule for the emitter and a queue configuration whose every
        // method yields a MessageQueueThread proxy answering null. Every other call also gets
        // null.
        context.initializeWithInstance(proxy<CatalystInstance> { name, _ ->
            when (name) {
                "getJSModule" -> emitter
                "getReactQueueConfiguration" -> proxy<ReactQueueConfiguration> { _, _ -> proxy<MessageQueueThread> { _, _ -> null } }
                else -> null
            }
        })
        // The shared engine is created before the three initialisation calls below, whose promises
        // are never checked.
        SDKNativeEngine.makeSharedInstance(context, SDKOptions("id", "secret"))
        call(search::initializeEngine)
        call(maps::initializeMapDownloader)
        call(maps::initializeMapUpdater)
    }

    /**
     * Advances the main looper's clock by ms, one second by default, and runs whatever falls due.
     * This is how delayed progress steps are delivered.
     */
    private fun idle(ms: Long = 1000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * Runs f with a fresh recorder's promise and returns the recorder, so the test can inspect how
     * it settled.
     */
    private fun call(f: (Promise) -> Unit) = Rec().also { f(it.promise) }
    private fun location(lat: Double, lng: Double) = mapOf("latitude" to lat, "longitude" to lng)
    private fun js(vararg entries: Pair<String, Any?>) = Arguments.makeNativeMap(mapOf(*entries))
    /**
     * Builds a text query near (39.75, -105.15) with limit 3. Country codes are sent as enum
     * ordinals converted to doubles, as JavaScript numbers would be.
     */
    private fun text(text: String, countries: List<CountryCode>, offline: Boolean = false) = js("text" to text, "location" to location(39.75, -105.15),
        "limit" to 3.0, "isOffline" to offline, "countryCodes" to countries.map { it.ordinal.toDouble() })
    private fun ids(rec: Rec) = rec.list.map { (it as Map<*, *>)["id"] }
    /**
     * Reads the integer progress field of every recorded event with that name, in emission order.
     */
    private fun progress(name: String) = events.filter { it.first == name }.map { (it.second as ReadableMap).getInt("progress") }
    private fun installed() = call(maps::getInstalledRegions).list

    @Test
    fun searchWithTextFindsNearestMatchesWithTheirAddress() {
        // Runs the same query online and then offline. Both must return the same three ids and an
        // identical first result, so the two paths share ordering and field mapping.
        for (offline in listOf(false, true)) {
            val rec = call { search.searchWithText(text("campground", listOf(CountryCode.USA), offline), it) }
            assertEquals(listOf("p-001", "p-002", "p-003"), ids(rec))
            assertEquals(mapOf("id" to "p-001", "name" to "Aspen Meadow Campground", "categories" to listOf("550-5520-0228"),
                "latitude" to 39.76, "longitude" to -105.1, "houseNumber" to "1200", "city" to "Golden", "state" to "Colorado",
                "stateCode" to "CO", "street" to "Clear Creek Rd", "zip" to "80401", "phone" to "+13035550101",
                "url" to "https://aspenmeadow.example.com"), rec.list[0])
        }
    }

    @Test
    fun textMatchesCategoryNamesWithinTheCountriesAndUnknownTextRejects() {
        // Restricting to DEU leaves the single match p-007, where USA gave three, so the country
        // list filters results.
        assertEquals(listOf("p-007"), ids(call { search.searchWithText(text("campground", listOf(CountryCode.DEU)), it) }))
        // An empty country list applies no country filter. "rv park" still finds results, matched
        // through category names.
        assertEquals(listOf("p-013", "p-003"), ids(call { search.searchWithText(text("rv park", listOf()), it) }))
        val rejected = call { search.searchWithText(text("observatory", listOf()), it) }
        // Text with no match rejects with code "3" and never resolves, so value keeps its initial
        // "unsettled".
        assertEquals("3" to "unsettled", rejected.code to rejected.value)
        // A query without its location does not decode, and is rejected.
        assertEquals("EUNSPECIFIED", call { search.searchWithText(js("text" to "campground"), it) }.code)
    }

    @Test
    fun searchWithCategoriesKeepsToTheBox() {
        // The box spans latitude 39.5 to 40.0 and longitude -105.5 to -104.9.
        val box = mapOf("bottomLeft" to location(39.5, -105.5), "topRight" to location(40.0, -104.9))
        fun query(box: Any?, limit: Double) = js("location" to location(39.74, -104.99), "geoBox" to box,
            "categories" to listOf("550-5520-0228", "600-6300-0066"), "limit" to limit, "isOffline" to false)
        // With the box and limit 10 only three results come back, so here the box, not the limit,
        // bounds the list.
        assertEquals(listOf("p-001", "p-010", "p-002"), ids(call { search.searchWithCategories(query(box, 10.0), it) }))
        // Without a box the limit of 5 sets the count. p-003 and p-009 fall outside the box and
        // come after the three in-box ids.
        assertEquals(listOf("p-001", "p-010", "p-002", "p-003", "p-009"), ids(call { search.searchWithCategories(query(null, 5.0), it) }))
    }

    @Test
    fun downloadThenUpdateAnInstalledRegion() {
        // Parent id 2.0 with two region ids returns one entry per id, carrying name and
        // sizeOnDiskInBytes, in the order requested.
        val packages = call { maps.fetchMapPackages(2.0, JavaOnlyArray.of(276.0, 40.0), it) }.list
        assertEquals(listOf("Germany" to 2.3e9, "Austria" to 5.2e8), packages.map { (it as Map<*, *>).let { r -> r["name"] to r["sizeOnDiskInBytes"] } })

        val download = call { maps.startDownload(276.0, it) }
        idle()
        // Once a second has been idled, the download has resolved with null and has emitted
        // progress 25, 50, 75 and 100.
        assertEquals(null to listOf(25, 50, 75, 100), download.value to progress("onDownloadProgressChange"))
        // The installed list holds the region with its parent and status 0.0. All numbers come
        // back as doubles from the bridge.
        assertEquals(listOf(mapOf("regionId" to 276.0, "parentId" to 2.0, "status" to 0.0)), installed())

        assertEquals("140", call(maps::getCurrentMapVersion).value)
        // retrieveMapUpdates has to run before updateMapData, which rejects when no update was
        // retrieved (see the last test).
        assertEquals(mapOf("isUpdateAvailable" to true, "networkSizeInBytes" to 1.45e9, "diskSizeInBytes" to 2.3e9),
            (call(maps::retrieveMapUpdates).value as ReadableMap).toHashMap())
        val update = call(maps::updateMapData)
        idle()
        assertEquals(null to listOf(25, 50, 75, 100), update.value to progress("onUpdateProgressChange"))
        // The version moves from "140" to "142" only after the update completes, and afterwards no
        // update is offered.
        assertEquals("142", call(maps::getCurrentMapVersion).value)
        assertEquals(false, (call(maps::retrieveMapUpdates).value as ReadableMap).getBoolean("isUpdateAvailable"))

        val feature = call(maps::updateOfflineMapFeatureConfig)
        idle()
        // The feature configuration update reports under its own event name, with the same four
        // steps.
        assertEquals(null to listOf(25, 50, 75, 100), feature.value to progress("onFeatureUpdateProgressChange"))
    }

    @Test
    fun stopDownloadCancelsWithoutInstalling() {
        val download = call { maps.startDownload(840.0, it) }
        // Idling 150 ms lets only the first progress step, 25, through before the stop.
        idle(150)
        maps.stopDownload(840.0)
        idle()
        // The cancelled download resolves with 3 instead of null and emits no further progress.
        assertEquals(3 to listOf(25), download.value to progress("onDownloadProgressChange"))
        assertEquals(listOf<Any>(), installed())
    }

    @Test
    fun unknownRegionsFailAndRemovalEmptiesTheStorage() {
        // No update retrieved yet: updateMapData rejects.
        assertEquals("EUNSPECIFIED", call(maps::updateMapData).code)
        // Region 999 is unknown, so the download resolves with 5 after idling instead of
        // rejecting. Removing a region that is not installed resolves the same way.
        assertEquals(5, call { maps.startDownload(999.0, it) }.also { idle() }.value)
        assertEquals(5, call { maps.removeRegion(40.0, it) }.value)
        // An unknown parent id 9 rejects instead.
        assertEquals("EUNSPECIFIED", call { maps.fetchMapPackages(9.0, JavaOnlyArray.of(40.0), it) }.code)

        // Installs both regions, idling after each so each download completes before the next
        // starts. Their promises are discarded.
        listOf(40.0, 36.0).forEach { id -> maps.startDownload(id, Rec().promise); idle() }
        // A successful removal resolves with null and leaves only 36.0 installed.
        assertEquals(null, call { maps.removeRegion(40.0, it) }.value)
        assertEquals(listOf(36.0), installed().map { (it as Map<*, *>)["regionId"] })
        // Clearing storage resolves with null and empties the installed list.
        assertEquals(null, call(maps::clearPersistentMapStorage).value)
        assertEquals(listOf<Any>(), installed())
    }
}
