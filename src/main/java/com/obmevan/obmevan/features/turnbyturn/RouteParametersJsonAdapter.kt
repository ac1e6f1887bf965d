/*
 * Converts RouteParameters to and from a JSON object with Moshi, one key per constructor property.
 * Construction asks the given Moshi instance for one delegate adapter per distinct property type
 * and keeps it, so a single int, double or boolean delegate serves several keys. fromJson matches
 * each key against a fixed name table by index and stores values in local nullable slots. It
 * builds the object only after the closing brace, and fails if any of the twenty required
 * properties never appeared. toJson writes all twenty-two keys in the same fixed order and rejects
 * a null root value.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.domain.RVLBoundingBox
import com.obmevan.obmevan.domain.RVLLocation
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * The Moshi instance is read only while the fields below initialise; no reference to it is kept.
 */
class RouteParametersJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RouteParameters>() {
    /**
     * Name table for selectName: a key's position in this list is the number the when branches in
     * fromJson switch on, so "origin" is 0 and "routeHandle" is 21. Inserting or reordering a name
     * here without renumbering those branches would send values into the wrong slots. Matching is
     * exact, including case.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "origin", "destination", "waypoints", "transportMode",
            "alternatives", "rvLength", "rvHeight", "rvWeight",
            "rvPropane", "metricMode", "avoidSegments",
            "avoidBoundingBoxAreas", "avoidPolygonAreas",
            "avoidFerry", "avoidHighway", "avoidToll",
            "trafficOptimizationMode", "avoidTunnel",
            "avoidUnpaved", "avoidUTurns",
            "speedCapInMetersPerSecond", "routeHandle",
        )

    /**
     * One delegate serves both origin and destination. The last argument is only a label passed to
     * Moshi and does not limit which key may use the delegate.
     */
    private val rVLLocationAdapter: JsonAdapter<RVLLocation> = moshi.adapter(RVLLocation::class.java, emptySet(), "origin")
    /**
     * Types.newParameterizedType builds the List<RVLWaypoint> type at runtime, because a bare
     * class literal would lose the element type that Moshi needs to read each element.
     */
    private val listOfRVLWaypointAdapter: JsonAdapter<List<RVLWaypoint>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, RVLWaypoint::class.java),
            emptySet(),
            "waypoints",
        )
    /**
     * Integer.TYPE requests the primitive int delegate, shared by transportMode, alternatives and
     * trafficOptimizationMode.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Integer.TYPE, emptySet(), "transportMode")
    /**
     * Primitive double delegate, shared by rvLength, rvHeight and rvWeight.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(java.lang.Double.TYPE, emptySet(), "rvLength")
    /**
     * Primitive boolean delegate, shared by rvPropane, metricMode and the six avoid flags.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(java.lang.Boolean.TYPE, emptySet(), "rvPropane")
    /**
     * This list and the two avoidance lists below are required keys: an empty list [] satisfies
     * them, while a missing key or a JSON null fails.
     */
    private val listOfRVLSegmentReferenceAdapter: JsonAdapter<List<RVLSegmentReference>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, RVLSegmentReference::class.java),
            emptySet(),
            "avoidSegments",
        )
    private val listOfRVLBoundingBoxAdapter: JsonAdapter<List<RVLBoundingBox>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, RVLBoundingBox::class.java),
            emptySet(),
            "avoidBoundingBoxAreas",
        )
    /**
     * Polygons are a list of point lists, so the type is nested twice: [[p1,p2,p3],[q1,q2,q3]]
     * yields two polygons of three RVLLocation points each.
     */
    private val listOfListOfRVLLocationAdapter: JsonAdapter<List<List<RVLLocation>>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Types.newParameterizedType(List::class.java, RVLLocation::class.java),
            ),
            emptySet(),
            "avoidPolygonAreas",
        )
    /**
     * Unlike doubleAdapter, this requests the boxed java.lang.Double class, so a JSON null is read
     * as Kotlin null; it is used only for speedCapInMetersPerSecond.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(
            java.lang.Double::class.java,
            emptySet(),
            "speedCapInMetersPerSecond",
        )
    /**
     * Nullable string delegate, used only for routeHandle, which may be missing or null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "routeHandle")

    /**
     * Label shown when the adapter is printed, for example in logs or a debugger.
     */
    override fun toString(): String = "GeneratedJsonAdapter(RouteParameters)"

    /**
     * Reads one JSON object into a RouteParameters, accepting the keys in any order. If a key
     * appears twice, the last value wins, so {"avoidToll":true,"avoidToll":false} yields false. A
     * required key whose value decodes to null fails at once with unexpectedNull. A required key
     * that never appears fails only after the whole object is read, with missingProperty. Keys
     * outside the name table are ignored.
     */
    @Suppress("CyclomaticComplexMethod", "LongMethod")
    override fun fromJson(reader: JsonReader): RouteParameters {
        // The reader must be positioned at the start of an object; beginObject throws on any other
        // token.
        reader.beginObject()
        // In these slots null means the key has not been seen yet; each required slot is checked
        // again before construction.
        var origin: RVLLocation? = null
        var destination: RVLLocation? = null
        var waypoints: List<RVLWaypoint>? = null
        var transportMode: Int? = null
        var alternatives: Int? = null
        var rvLength: Double? = null
        var rvHeight: Double? = null
        var rvWeight: Double? = null
        var rvPropane: Boolean? = null
        var metricMode: Boolean? = null
        var avoidSegments: List<RVLSegmentReference>? = null
        var avoidBoundingBoxAreas: List<RVLBoundingBox>? = null
        var avoidPolygonAreas: List<List<RVLLocation>>? = null
        var avoidFerry: Boolean? = null
        var avoidHighway: Boolean? = null
        var avoidToll: Boolean? = null
        var trafficOptimizationMode: Int? = null
        var avoidTunnel: Boolean? = null
        var avoidUnpaved: Boolean? = null
        var avoidUTurns: Boolean? = null
        // The two optional properties stay null when their keys are absent, and an explicit JSON
        // null is kept rather than rejected.
        var speedCapInMetersPerSecond: Double? = null
        var routeHandle: String? = null
        while (reader.hasNext()) {
            // selectName returns the table index of the next key, or -1 when the key is not one of
            // the twenty-two names.
            when (reader.selectName(options)) {
                -1 -> {
                    // On -1 the key has not been consumed, so skipName must run before skipValue;
                    // without it the loop would read the same name again. The whole value is then
                    // discarded however deeply nested, so {"extra":{"a":[1,2]}} is simply ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // The elvis throw turns a JSON null for a required property into an error
                    // naming the property and the reader's path, instead of storing null in a slot
                    // where null means missing.
                    origin =
                        rVLLocationAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("origin", "origin", reader)
                }
                1 -> {
                    destination =
                        rVLLocationAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("destination", "destination", reader)
                }
                2 -> {
                    waypoints =
                        listOfRVLWaypointAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("waypoints", "waypoints", reader)
                }
                3 -> {
                    transportMode =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("transportMode", "transportMode", reader)
                }
                4 -> {
                    alternatives =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("alternatives", "alternatives", reader)
                }
                5 -> {
                    rvLength =
                        doubleAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("rvLength", "rvLength", reader)
                }
                6 -> {
                    rvHeight =
                        doubleAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("rvHeight", "rvHeight", reader)
                }
                7 -> {
                    rvWeight =
                        doubleAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("rvWeight", "rvWeight", reader)
                }
                8 -> {
                    rvPropane =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("rvPropane", "rvPropane", reader)
                }
                9 -> {
                    metricMode =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("metricMode", "metricMode", reader)
                }
                10 -> {
                    avoidSegments =
                        listOfRVLSegmentReferenceAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("avoidSegments", "avoidSegments", reader)
                }
                11 -> {
                    avoidBoundingBoxAreas =
                        listOfRVLBoundingBoxAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("avoidBoundingBoxAreas", "avoidBoundingBoxAreas", reader)
                }
                12 -> {
                    avoidPolygonAreas =
                        listOfListOfRVLLocationAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("avoidPolygonAreas", "avoidPolygonAreas", reader)
                }
                13 -> {
                    avoidFerry =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("avoidFerry", "avoidFerry", reader)
                }
                14 -> {
                    avoidHighway =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("avoidHighway", "avoidHighway", reader)
                }
                15 -> {
                    avoidToll =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("avoidToll", "avoidToll", reader)
                }
                16 -> {
                    trafficOptimizationMode =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("trafficOptimizationMode", "trafficOptimizationMode", reader)
                }
                17 -> {
                    avoidTunnel =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("avoidTunnel", "avoidTunnel", reader)
                }
                18 -> {
                    avoidUnpaved =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("avoidUnpaved", "avoidUnpaved", reader)
                }
                19 -> {
                    avoidUTurns =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("avoidUTurns", "avoidUTurns", reader)
                }
                // No elvis here: {"speedCapInMetersPerSecond":null} leaves the cap null, exactly
                // as omitting the key does.
                20 -> speedCapInMetersPerSecond = nullableDoubleAdapter.fromJson(reader)
                // Same rule for routeHandle: after parsing, a missing key and a null value cannot
                // be told apart.
                21 -> routeHandle = nullableStringAdapter.fromJson(reader)
            }
        }
        // Consumes the closing brace before any missing-property check, so the reader has left the
        // object even when construction then fails.
        reader.endObject()
        // A required slot still null here means its key never appeared. Arguments are evaluated in
        // this order, so the first missing one triggers missingProperty: an object lacking both
        // rvHeight and avoidToll reports rvHeight.
        return RouteParameters(
            origin = origin ?: throw Util.missingProperty("origin", "origin", reader),
            destination = destination ?: throw Util.missingProperty("destination", "destination", reader),
            waypoints = waypoints ?: throw Util.missingProperty("waypoints", "waypoints", reader),
            transportMode = transportMode ?: throw Util.missingProperty("transportMode", "transportMode", reader),
            alternatives = alternatives ?: throw Util.missingProperty("alternatives", "alternatives", reader),
            rvLength = rvLength ?: throw Util.missingProperty("rvLength", "rvLength", reader),
            rvHeight = rvHeight ?: throw Util.missingProperty("rvHeight", "rvHeight", reader),
            rvWeight = rvWeight ?: throw Util.missingProperty("rvWeight", "rvWeight", reader),
            rvPropane = rvPropane ?: throw Util.missingProperty("rvPropane", "rvPropane", reader),
            metricMode = metricMode ?: throw Util.missingProperty("metricMode", "metricMode", reader),
            avoidSegments = avoidSegments ?: throw Util.missingProperty("avoidSegments", "avoidSegments", reader),
            avoidBoundingBoxAreas =
                avoidBoundingBoxAreas
                    ?: throw Util.missingProperty("avoidBoundingBoxAreas", "avoidBoundingBoxAreas", reader),
            avoidPolygonAreas =
                avoidPolygonAreas
                    ?: throw Util.missingProperty("avoidPolygonAreas", "avoidPolygonAreas", reader),
            avoidFerry = avoidFerry ?: throw Util.missingProperty("avoidFerry", "avoidFerry", reader),
            avoidHighway = avoidHighway ?: throw Util.missingProperty("avoidHighway", "avoidHighway", reader),
            avoidToll = avoidToll ?: throw Util.missingProperty("avoidToll", "avoidToll", reader),
            trafficOptimizationMode =
                trafficOptimizationMode
                    ?: throw Util.missingProperty("trafficOptimizationMode", "trafficOptimizationMode", reader),
            avoidTunnel = avoidTunnel ?: throw Util.missingProperty("avoidTunnel", "avoidTunnel", reader),
            avoidUnpaved = avoidUnpaved ?: throw Util.missingProperty("avoidUnpaved", "avoidUnpaved", reader),
            avoidUTurns = avoidUTurns ?: throw Util.missingProperty("avoidUTurns", "avoidUTurns", reader),
            speedCapInMetersPerSecond = speedCapInMetersPerSecond,
            routeHandle = routeHandle,
        )
    }

    /**
     * Writes every property under its own key, in name-table order. The keys for the two optional
     * properties are written even when their values are null, and those nulls are passed to the
     * nullable delegates.
     */
    override fun toJson(
        writer: JsonWriter,
        value: RouteParameters?,
    ) {
        // A null root is rejected outright; a caller that needs to write null must use the
        // nullSafe() wrapper instead of this adapter directly.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Each name call must be followed by exactly one value before the next name, and the
        // delegate call that follows supplies it.
        writer.name("origin")
        rVLLocationAdapter.toJson(writer, value.origin)
        writer.name("destination")
        rVLLocationAdapter.toJson(writer, value.destination)
        writer.name("waypoints")
        listOfRVLWaypointAdapter.toJson(writer, value.waypoints)
        writer.name("transportMode")
        intAdapter.toJson(writer, value.transportMode)
        writer.name("alternatives")
        intAdapter.toJson(writer, value.alternatives)
        writer.name("rvLength")
        doubleAdapter.toJson(writer, value.rvLength)
        writer.name("rvHeight")
        doubleAdapter.toJson(writer, value.rvHeight)
        writer.name("rvWeight")
        doubleAdapter.toJson(writer, value.rvWeight)
        writer.name("rvPropane")
        booleanAdapter.toJson(writer, value.rvPropane)
        writer.name("metricMode")
        booleanAdapter.toJson(writer, value.metricMode)
        writer.name("avoidSegments")
        listOfRVLSegmentReferenceAdapter.toJson(writer, value.avoidSegments)
        writer.name("avoidBoundingBoxAreas")
        listOfRVLBoundingBoxAdapter.toJson(writer, value.avoidBoundingBoxAreas)
        writer.name("avoidPolygonAreas")
        listOfListOfRVLLocationAdapter.toJson(writer, value.avoidPolygonAreas)
        writer.name("avoidFerry")
        booleanAdapter.toJson(writer, value.avoidFerry)
        writer.name("avoidHighway")
        booleanAdapter.toJson(writer, value.avoidHighway)
        writer.name("avoidToll")
        booleanAdapter.toJson(writer, value.avoidToll)
        writer.name("trafficOptimizationMode")
        intAdapter.toJson(writer, value.trafficOptimizationMode)
        writer.name("avoidTunnel")
        booleanAdapter.toJson(writer, value.avoidTunnel)
        writer.name("avoidUnpaved")
        booleanAdapter.toJson(writer, value.avoidUnpaved)
        writer.name("avoidUTurns")
        booleanAdapter.toJson(writer, value.avoidUTurns)
        writer.name("speedCapInMetersPerSecond")
        nullableDoubleAdapter.toJson(writer, value.speedCapInMetersPerSecond)
        writer.name("routeHandle")
        nullableStringAdapter.toJson(writer, value.routeHandle)
        // Every key written above is in the name table, so fromJson maps each one back to the same
        // property.
        writer.endObject()
    }
}
