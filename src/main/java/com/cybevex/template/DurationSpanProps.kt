/*
 * Describes a span that carries a duration in seconds, decoded from JSON, and turns it into a car
 * app DurationSpan.
 */
package com.cybevex.template

import androidx.car.app.model.CarSpan
import androidx.car.app.model.DurationSpan
import com.cybevex.CarSpanProps
import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DurationSpanProps(
    override val type: String,
    val durationInSeconds: Long,
    override val limits: CarSpanLimitsProps
): Codable, CarSpanProps {
    /**
     * The stored seconds are passed straight through with no unit conversion.
     */
    override fun toCarSpan(): CarSpan {
        return DurationSpan.create(durationInSeconds)
    }
}
