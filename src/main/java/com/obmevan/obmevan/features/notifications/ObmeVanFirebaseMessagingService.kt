package com.obmevan.obmevan.features.notifications

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.iterable.iterableapi.IterableFirebaseMessagingService

class ObmeVanFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val iterableDeepLinkRaw = remoteMessage.data["itbl"]
        if (iterableDeepLinkRaw?.contains("custom:") == true) { // Rewrite "custom:" links in the Iterable payload to "custom://"
            remoteMessage.data.put(
                "itbl",
                remoteMessage.data["itbl"]!!.replaceFirst(
                    "custom:",
                    "custom://"
                )
            )
        }
        IterableFirebaseMessagingService.handleMessageReceived(this, remoteMessage)
    }

    /**
     * The token itself is not passed to Iterable.
     */
    override fun onNewToken(token: String) {
        IterableFirebaseMessagingService.handleTokenRefresh()
    }
}
