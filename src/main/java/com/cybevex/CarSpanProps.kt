/*
 * Contract for span data that converts into a CarSpan and reports its type and limits.
 */
package com.cybevex

import androidx.car.app.model.CarSpan
import com.cybevex.template.CarSpanLimitsProps

interface CarSpanProps {
  fun toCarSpan(): CarSpan
  val type: String
  val limits: CarSpanLimitsProps
}
