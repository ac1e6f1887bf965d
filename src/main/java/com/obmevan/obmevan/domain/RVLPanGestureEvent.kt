/*
 * Carries one integer state, marked for a Moshi-generated JSON adapter.
 */
package com.obmevan.obmevan.domain

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RVLPanGestureEvent(val state: Int) : Codable
