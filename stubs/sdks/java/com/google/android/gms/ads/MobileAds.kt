// Stand-in for Google Mobile Ads (play-services-ads is not served here; an ad service may be a plain
// stand-in): there is no ad server, so initialize only logs.
package com.google.android.gms.ads

import android.content.Context
import android.util.Log

object MobileAds {
    @JvmStatic
    fun initialize(context: Context) {
        Log.i("MobileAds", "initialized for ${context.packageName}")
    }
}
