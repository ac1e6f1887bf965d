/*
 * Turns TripProps into an androidx car app Trip. Each destination and each step is added in list
 * order together with its converted travel estimate, and then the loading flag and an optional
 * current road are applied before the trip is built.
 */
package com.cybevex.trip

import androidx.car.app.CarContext
import androidx.car.app.navigation.model.Destination
import androidx.car.app.navigation.model.Trip
import com.cybevex.ext.toStep
import com.cybevex.ext.toTravelEstimate

class RNTripBuilder(private val context: CarContext) {

	fun build(props: TripProps): Trip {
		val builder = Trip.Builder()

		props.destinations.forEach {
			val destination = Destination.Builder()
			destination.setName(it.destination.name)
			destination.setAddress(it.destination.address)
			builder.addDestination(destination.build(), it.estimate.toTravelEstimate())
		}

		props.steps.forEach {
			builder.addStep(it.step.toStep(context), it.estimate.toTravelEstimate())
		}

		builder.setLoading(props.isLoading)

		if (props.currentRoad != null) {
			builder.setCurrentRoad(props.currentRoad)
		}

		return builder.build()
	}

}
