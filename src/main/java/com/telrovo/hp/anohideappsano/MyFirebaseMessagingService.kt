/*
 * Receives Firebase Cloud Messaging messages but only passes each one to the base class.
 */
package com.telrovo.hp.anohideappsano

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
    }
}
