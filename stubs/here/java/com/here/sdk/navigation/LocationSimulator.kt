// Stand-in for the HERE SDK (not served by any registry): plays locations along a route.
package com.here.sdk.navigation

import com.here.sdk.core.LocationListener
import com.here.sdk.core.errors.InstantiationErrorException
import com.here.sdk.routing.Route

class LocationSimulatorOptions {
    var speedFactor = 1.0
    var notificationIntervalInMilliseconds = 1000L
}

class LocationSimulator @Throws(InstantiationErrorException::class) constructor(
    val route: Route,
    val options: LocationSimulatorOptions,
) {
    var listener: LocationListener? = null
    var isRunning = false
        private set

    fun start() { isRunning = true }
    fun stop() { isRunning = false }
}
