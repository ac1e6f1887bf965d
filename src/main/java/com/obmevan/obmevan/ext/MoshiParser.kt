package com.obmevan.obmevan.ext

import com.squareup.moshi.Moshi

import java.lang.reflect.Type

@Suppress("MemberVisibilityCanBePrivate", "SpellCheckingInspection")
object MoshiParser {
  private val moshi = Moshi.Builder()
    .build()

  /**
   * Returns null when the JSON is the literal null; malformed input throws.
   */
  fun <T> fromJsonString(json: String, type: Type): T? = moshi.adapter<T>(type)
    .fromJson(json)

  fun <T> toJsonString(obj: T, type: Type): String? = moshi.adapter<T>(type)
    .toJson(obj)
}
