package com.obmevan.obmevan.features.turnbyturn

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

/**
 * An object describing a fixed camera behavior.
 *
 * Params:
 *  normalizedPrincipalPoint An RVLPoint representing a relative position on the screen from where
 * the camera should be focused
 *
 *  cameraDistanceInMeters The distance of the camera in meters
 *  cameraTiltInDegrees The tilt angle of the camera
 *  cameraBearingInDegrees The bearing of the camera
 */
@JsonClass(generateAdapter = true)
data class RVLFixedCameraBehavior(
    val normalizedPrincipalPoint: RVLPoint,
    val cameraDistanceInMeters: Double,
    val cameraTiltInDegrees: Double,
    val cameraBearingInDegrees: Double?
): Codable
