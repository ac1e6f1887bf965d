@file:JvmName("LocationModuleKt")

package com.obmevan.obmevan.features.location

/**
 * Serves as both the emitted event name and the constant value JS reads. Changing it changes both
 * together.
 */
const val ON_LOCATION_CHANGE = "onLocationChange"
