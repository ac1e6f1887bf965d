// Stand-in for the Iterable SDK (not served by any registry): handles a push when it carries Iterable's
// "itbl" payload by keeping the message's data for IterableApi.getPayloadData.
package com.iterable.iterableapi

import android.content.Context
import com.google.firebase.messaging.RemoteMessage

object IterableFirebaseMessagingService {
    @JvmStatic
    fun handleMessageReceived(context: Context, remoteMessage: RemoteMessage): Boolean {
        val data = remoteMessage.data
        if (!data.containsKey("itbl")) return false
        IterableApi.getInstance().payload = HashMap(data)
        return true
    }

    /** There is no Iterable server to register the new token with. */
    @JvmStatic
    fun handleTokenRefresh() {}
}
