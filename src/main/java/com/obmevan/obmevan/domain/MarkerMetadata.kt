/*
 * Wraps an RVLMarker and an optional Glide bitmap target as HERE SDK custom metadata.
 */
package com.obmevan.obmevan.domain

import android.graphics.Bitmap
import com.bumptech.glide.request.target.CustomTarget
import com.here.sdk.core.CustomMetadataValue

class MarkerMetadata(val marker: RVLMarker, val target: CustomTarget<Bitmap>? = null) :
        CustomMetadataValue {
    override fun getTag() = "AppMarker MetaData"
}
