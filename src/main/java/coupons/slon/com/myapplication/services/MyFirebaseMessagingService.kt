/*
 * Receives incoming Firebase Cloud Messaging messages and only logs them. It logs the sender, then
 * the data map when it has entries, then the notification body when a notification payload is
 * present.
 */
package coupons.slon.com.myapplication.services

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import coupons.slon.com.myapplication.libs.myLog

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        myLog("From: " + remoteMessage.from)

        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            myLog("Message data payload: " + remoteMessage.data)
        }

        // Check if message contains a notification payload.
        if (remoteMessage.notification != null) {
            // The !! here is reached only after the null check just above.
            myLog("Message Notification Body: " + remoteMessage.notification!!.body)
        }
    }
}
