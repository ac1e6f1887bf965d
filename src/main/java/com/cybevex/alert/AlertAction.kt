/*
 * JSON-codable alert button action: callback id, optional dismiss flag and reason.
 */
package com.cybevex.alert

import com.obmevan.obmevan.ext.Codable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true) data class AlertAction(val callbackId: Int, val isDismiss: Boolean = false, val reason: Int? = null) : Codable
