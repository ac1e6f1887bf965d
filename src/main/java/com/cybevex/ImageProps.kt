package com.cybevex

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

/**
 * An image sent from JS by its uri (a resource name, file, content, android.resource or http uri).
 */
@JsonClass(generateAdapter = true)
data class ImageProps(val uri: String) : Codable
