/*
 * Holds a lane's required isRecommended flag and its list of LaneDirection entries.
 */
package com.cybevex.template

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LaneProps(val isRecommended: Boolean, val directions: List<LaneDirection>) : Codable
