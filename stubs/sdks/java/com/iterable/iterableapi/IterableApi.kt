// Stand-in for the Iterable SDK (not served by any registry): keeps the payload of the last push it
// handled, from which getPayloadData reads. There is no Iterable server: setContext only logs.
package com.iterable.iterableapi

import android.content.Context
import android.util.Log

class IterableApi private constructor() {
    internal var payload: Map<String, String> = emptyMap()

    fun getPayloadData(key: String): String? = payload[key]

    companion object {
        private val instance = IterableApi()

        @JvmStatic
        fun getInstance(): IterableApi = instance

        @JvmStatic
        fun setContext(context: Context) {
            Log.i("IterableApi", "context set for ${context.packageName}")
        }
    }
}
