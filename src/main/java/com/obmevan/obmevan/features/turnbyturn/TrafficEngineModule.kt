/*
 * Exposes to React Native a traffic incident query along a stored route, looking ahead from the
 * driver's position. initialize creates the TrafficEngine that queryForIncidents uses, so it must
 * succeed first. A query turns the JS options map into TrafficIncidentQueryParameters through a
 * JSON round trip. It then cuts a corridor of route vertices forward from the vertex nearest the
 * current location and applies the type and impact filters. The promise is settled in the engine's
 * callback with the encoded incidents or an error.
 */
package com.obmevan.obmevan.features.turnbyturn

import android.util.Log
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.here.sdk.core.GeoCorridor
import com.here.sdk.traffic.TrafficEngine
import com.here.sdk.traffic.TrafficIncident
import com.here.sdk.traffic.TrafficIncidentsQueryOptions
import com.obmevan.obmevan.domain.NativeError
import com.obmevan.obmevan.ext.MoshiParser
import com.obmevan.obmevan.ext.encodeCodable
import com.obmevan.obmevan.ext.toGeoCoordinates
import com.obmevan.obmevan.ext.toTrafficIncidentImpact
import com.obmevan.obmevan.ext.toTrafficIncidentType

class TrafficEngineModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    /**
     * Name under which React Native exposes this module to JavaScript.
     */
    override fun getName() = "TrafficEngine"

    /**
     * Assigned only by initialize; if it is read before then, Kotlin throws, and
     * queryForIncidents' outer catch turns that into a rejection.
     */
    private lateinit var trafficEngine: TrafficEngine

    private fun createGeoCorridor(params: TrafficIncidentQueryParameters): GeoCorridor {
        val route = TBTStore.findByID(params.routeId)
        val routeVertices = route.geometry.vertices
        // Average spacing is total length over vertex count, so a 5000 m route with 500 vertices
        // gives 10 m, and a 500 m corridor then spans 50 vertices.
        val avgVertexLength = route.lengthInMeters / routeVertices.count().toDouble()
        // Truncates toward zero, so a corridor shorter than one average spacing covers only the
        // nearest vertex.
        val corridorLengthInVertices = (params.corridorLengthInMeters / avgVertexLength).toInt()

        // The corridor starts at the vertex nearest the driver, so only the route ahead is
        // searched, never the part already driven.
        val currentVertexIndex =
            route.geometry.getNearestIndexTo(params.currentLocation.toGeoCoordinates())
        val routeVerticesCount = routeVertices.count()
        // endIndex is the last vertex included. Clamping to count - 1 keeps it in range: from index
        // 470 with 50 vertices, 520 becomes 499.
        val endIndex =
            (currentVertexIndex + corridorLengthInVertices).let {
                if (it >= routeVerticesCount) {
                    routeVerticesCount - 1
                } else {
                    it
                }
            }
        // subList's end index is exclusive, so it is one past endIndex; the last vertex is included.
        val nearestVerticesOnRoadToInclude =
            routeVertices.subList(currentVertexIndex, endIndex + 1)
        return GeoCorridor(
            nearestVerticesOnRoadToInclude,
            params.corridorHalfWidthInMeters
        )
    }

    /**
     * Copies an SDK incident into the app's RVLTrafficIncident, reducing enum-like fields to their
     * integer value. Start and end times become their time value, or null when the incident has
     * none.
     */
    private fun convertIncidentToRVLIncident(incident: TrafficIncident): RVLTrafficIncident {
        return RVLTrafficIncident(
            incident.id,
            incident.isRoadClosed,
            incident.junctionsTraversability.value,
            incident.codes,
            incident.summary.text,
            incident.type.value,
            incident.impact.value,
            incident.location.lengthInMeters,
            incident.startTime?.time,
            incident.endTime?.time,
        )
    }

    @ReactMethod
    fun initialize(promise: Promise) {
        try {
            trafficEngine = TrafficEngine()
            promise.resolve(null)
        } catch (e: Exception) {
            promise.reject("Failed to initialize traffic engine", e)
        }
    }

    @ReactMethod
    fun queryForIncidents(options: ReadableMap, promise: Promise) {
        try {
            // Decode the JS options via a JSON round trip; a decoding failure is logged and yields null.
            val decoded: TrafficIncidentQueryParameters? = try {
                val optionsMap = options.toHashMap()
                val json = MoshiParser.toJsonString(optionsMap, Map::class.java)
                if (json != null) {
                    MoshiParser.fromJsonString(json, TrafficIncidentQueryParameters::class.java)
                } else {
                    null
                }
            } catch (e: Exception) {
                Log.w("DataExt", "Failed to decode the passed ReadableMap from JS!", e)
                null
            }
            // A failed decode leaves decoded null, so this throws; the outer catch then rejects
            // with a generic message.
            val params = decoded!!
            // Search for traffic incidents on the basis of query corridor, like route.
            val geoCorridor = createGeoCorridor(params)

            val queryOptions = TrafficIncidentsQueryOptions()
            // JS sends filters as integer codes, mapped here to SDK enums by the extension
            // functions.
            queryOptions.typeFilter = params.trafficIncidentTypes.map { it.toTrafficIncidentType() }
            queryOptions.impactFilter = params.trafficIncidentImpacts.map { it.toTrafficIncidentImpact() }

            // The result arrives in this callback, so the promise is settled there rather than
            // when queryForIncidents returns.
            trafficEngine.queryForIncidents(
                geoCorridor,
                queryOptions
            ) { error, trafficIncidents ->
                if (error == null) {
                    // On success the incident list is converted one by one and encoded with
                    // encodeCodable before reaching JS.
                    promise.resolve(trafficIncidents!!.map { convertIncidentToRVLIncident(it) }.encodeCodable())
                } else {
                    // The reject code is the SDK error's value as a string, so JS can tell error
                    // kinds apart.
                    promise.reject(
                        error.value.toString(),
                        null,
                        NativeError("Failed to query traffic incidents")
                    )
                }
            }
        } catch (e: Exception) {
            // Any exception thrown before the query starts ends here, for example a failed decode
            // or an engine that was never initialized. It rejects with one fixed message, and the
            // caught exception is not passed on.
            promise.reject(NativeError("Failed to query for incidents"))
        }
    }
}
