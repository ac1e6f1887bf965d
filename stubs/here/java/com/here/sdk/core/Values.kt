// Stand-in for the HERE SDK (not served by any registry): small value types of com.here.sdk.core.
package com.here.sdk.core

import java.util.Locale

/** Colour channels from 0 to 1. */
data class Color(val red: Float, val green: Float, val blue: Float, val alpha: Float) {
    companion object {
        @JvmStatic
        fun valueOf(argb: Int): Color = Color(
            (argb shr 16 and 255) / 255f, (argb shr 8 and 255) / 255f, (argb and 255) / 255f, (argb ushr 24) / 255f
        )
    }
}

data class Point2D(val x: Double, val y: Double)

data class Anchor2D(val horizontal: Double, val vertical: Double)

data class Size2D(val width: Double, val height: Double)

data class Rectangle2D(val origin: Point2D, val size: Size2D) {
    fun contains(p: Point2D) = p.x in origin.x..origin.x + size.width && p.y in origin.y..origin.y + size.height
}

data class Angle(val degrees: Double)

data class AngleRange(val start: Double, val extent: Double)

data class LocalizedText(val text: String, val locale: Locale?)

class LocalizedTexts(val items: List<LocalizedText> = listOf()) {
    /** The text in the default locale, else the first one. */
    val defaultValue: String?
        get() = (items.firstOrNull { it.locale == Locale.getDefault() } ?: items.firstOrNull())?.text
}

interface CustomMetadataValue {
    fun getTag(): String
}

class Metadata {
    private val customValues = mutableMapOf<String, CustomMetadataValue>()
    fun setCustomValue(key: String, value: CustomMetadataValue) { customValues[key] = value }
    fun getCustomValue(key: String): CustomMetadataValue? = customValues[key]
}
