// Stand-in for the HERE SDK (not served by any registry): transport modes and vehicle specifications.
package com.here.sdk.transport

enum class TransportMode { CAR, TRUCK, PEDESTRIAN, SCOOTER, BICYCLE, TAXI, BUS, PRIVATE_BUS }

enum class HazardousMaterial { EXPLOSIVE, GAS, FLAMMABLE, COMBUSTIBLE, ORGANIC, POISON, RADIOACTIVE, CORROSIVE, POISONOUS_INHALATION, HARMFUL_TO_WATER, OTHER }

class TruckSpecifications {
    var grossWeightInKilograms: Int? = null
    var heightInCentimeters: Int? = null
    var lengthInCentimeters: Int? = null
}

class BusSpecifications {
    var grossWeightInKilograms: Int? = null
    var heightInCentimeters: Int? = null
    var lengthInCentimeters: Int? = null
}
