// Stand-in for the HERE SDK (not served by any registry): plays locations along a route.
package com.here.sdk.navigation

import android.os.Handler
import android.os.Looper
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.Location
import com.here.sdk.core.LocationListener
import com.here.sdk.core.errors.InstantiationErrorException
import com.here.sdk.routing.Route
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

class LocationSimulatorOptions {
    var speedFactor = 1.0
    var notificationIntervalInMilliseconds = 1000L
}

/**
 * Walks the route's geometry at the route's average speed (length / duration; 50 km/h when the route has
 * no duration) times speedFactor, handing one location per notification interval to the listener on the
 * main looper. The last location is the route's last vertex; then the simulator stops.
 */
class LocationSimulator @Throws(InstantiationErrorException::class) constructor(
    val route: Route,
    val options: LocationSimulatorOptions,
) {
    var listener: LocationListener? = null
    var isRunning = false
        private set
    private val handler = Handler(Looper.getMainLooper())
    private val vertices = route.geometry.vertices
    private val distances = vertices.cumulativeDistances()
    private val speed = (if (route.duration.millis > 0) route.lengthInMeters * 1000.0 / route.duration.millis else 50 / 3.6) * options.speedFactor
    private var traveled = 0.0
    private val step = object : Runnable {
        override fun run() {
            if (!isRunning) return
            val at = traveled.coerceAtMost(distances.last())
            val i = (1 until vertices.size).first { distances[it] >= at || it == vertices.size - 1 }
            val t = ((at - distances[i - 1]) / (distances[i] - distances[i - 1])).takeIf { it.isFinite() } ?: 1.0
            listener?.onLocationUpdated(Location(vertices[i - 1].interpolate(vertices[i], t)).also {
                it.speedInMetersPerSecond = speed
                it.bearingInDegrees = vertices[i - 1].bearingTo(vertices[i])
            })
            if (at >= distances.last()) { isRunning = false; return }
            traveled += speed * options.notificationIntervalInMilliseconds / 1000
            handler.postDelayed(this, options.notificationIntervalInMilliseconds)
        }
    }

    fun start() {
        if (isRunning) return
        isRunning = true
        handler.post(step)
    }

    fun stop() {
        isRunning = false
        handler.removeCallbacks(step)
    }
}

/** Distance in metres from the first vertex to each vertex. */
internal fun List<GeoCoordinates>.cumulativeDistances(): DoubleArray {
    val result = DoubleArray(size)
    for (i in 1 until size) result[i] = result[i - 1] + this[i - 1].distanceTo(this[i])
    return result
}

internal fun GeoCoordinates.interpolate(to: GeoCoordinates, t: Double) =
    GeoCoordinates(latitude + (to.latitude - latitude) * t, longitude + (to.longitude - longitude) * t)

/** Initial great-circle bearing in degrees clockwise from north, 0..360. */
internal fun GeoCoordinates.bearingTo(to: GeoCoordinates): Double {
    val lat1 = Math.toRadians(latitude)
    val lat2 = Math.toRadians(to.latitude)
    val dLon = Math.toRadians(to.longitude - longitude)
    val y = sin(dLon) * cos(lat2)
    val x = cos(lat1) * sin(lat2) - sin(lat1) * cos(lat2) * cos(dLon)
    return (Math.toDegrees(atan2(y, x)) + 360) % 360
}
