// Stand-in for the HERE SDK (not served by any registry): the traffic incident service.
package com.here.sdk.traffic

import com.here.sdk.core.GeoCorridor
import com.here.sdk.core.errors.InstantiationErrorException

fun interface QueryTrafficIncidentsCallback {
    fun onTrafficIncidentsFetched(error: TrafficQueryError?, incidents: List<TrafficIncident>?)
}

class TrafficEngine @Throws(InstantiationErrorException::class) constructor() {
    fun queryForIncidents(corridor: GeoCorridor, options: TrafficIncidentsQueryOptions, callback: QueryTrafficIncidentsCallback) {}
}
