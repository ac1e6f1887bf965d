/*
 * Describes a span that carries a distance, decoded from JSON, and turns it into a car app
 * DistanceSpan.
 */
package com.cybevex.template

import androidx.car.app.model.CarSpan
import androidx.car.app.model.DistanceSpan
import com.cybevex.CarSpanProps
import com.obmevan.obmevan.ext.Codable
import com.cybevex.ext.toDistance
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DistanceSpanProps(
    override val type: String,
    val distance: DistanceProps,
    override val limits: CarSpanLimitsProps
): Codable, CarSpanProps {
    /**
     * The distance goes through the toDistance extension before the span is created.
     */
    override fun toCarSpan(): CarSpan {
        return DistanceSpan.create(distance.toDistance())
    }
}
