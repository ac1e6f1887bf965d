/*
 * Carries one integer list limit, read and written through its generated Moshi adapter.
 */
package com.cybevex

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Limits(
  val listLimit: Int
) : Codable
