// Stand-in for the HERE SDK (not served by any registry): the traffic incident service, answering from
// the incidents in here-traffic-incidents.json on the class path; the callback is called before returning.
package com.here.sdk.traffic

import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.GeoCorridor
import com.here.sdk.core.LocalizedText
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.engine.UsageStats
import com.here.sdk.core.errors.InstantiationErrorException
import com.here.sdk.routing.distanceToSegment
import org.json.JSONArray
import java.util.Date

fun interface QueryTrafficIncidentsCallback {
    fun onTrafficIncidentsFetched(error: TrafficQueryError?, incidents: List<TrafficIncident>?)
}

class TrafficEngine @Throws(InstantiationErrorException::class) constructor() {
    /** The incidents within the corridor's half width of its polyline that pass the (non-empty) type and impact filters. */
    fun queryForIncidents(corridor: GeoCorridor, options: TrafficIncidentsQueryOptions, callback: QueryTrafficIncidentsCallback) {
        val path = corridor.polyline.let { if (it.size == 1) it + it else it }
        val found = incidents.filter { (at, incident) ->
            (options.typeFilter.isEmpty() || incident.type in options.typeFilter) &&
                (options.impactFilter.isEmpty() || incident.impact in options.impactFilter) &&
                path.zipWithNext().any { (a, b) -> distanceToSegment(at, a, b) <= corridor.halfWidthInMeters }
        }.map { it.second }
        // Usage statistics: 16 bytes a corridor coordinate sent, 16 bytes an incident received.
        SDKNativeEngine.getSharedInstance()?.countUsage(UsageStats.Feature.TRAFFIC, "queryForIncidents", 16L * path.size, 16L * found.size)
        callback.onTrafficIncidentsFetched(null, found)
    }

    private companion object {
        val incidents: List<Pair<GeoCoordinates, TrafficIncident>> by lazy {
            val json = JSONArray(TrafficEngine::class.java.getResourceAsStream("/here-traffic-incidents.json")!!.reader().readText())
            (0 until json.length()).map { json.getJSONObject(it) }.map { o ->
                fun time(key: String) = if (o.has(key)) Date(o.getLong(key)) else null
                GeoCoordinates(o.getDouble("latitude"), o.getDouble("longitude")) to TrafficIncident(
                    o.getString("id"), o.getBoolean("isRoadClosed"), JunctionTraversability.valueOf(o.getString("junctionsTraversability")),
                    o.getJSONArray("codes").let { c -> (0 until c.length()).map { c.getInt(it) } }, LocalizedText(o.getString("summary"), null),
                    TrafficIncidentType.valueOf(o.getString("type")), TrafficIncidentImpact.valueOf(o.getString("impact")),
                    TrafficIncidentLocation(o.getInt("lengthInMeters")), time("startTime"), time("endTime"))
            }
        }
    }
}
