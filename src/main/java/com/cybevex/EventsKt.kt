@file:JvmName("EventsKt")

package com.cybevex

/**
 * From Java these are static fields of EventsKt, per the JvmName annotation.
 */
const val VEHICLE_HOT_RELOAD: String = "vehicle-hot-reload"

const val VEHICLE_JS_INT: String = "vehicle-js-init"
