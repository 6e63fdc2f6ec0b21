/*
 * Tracks which Firebase Messaging topics the user follows and mirrors that list in TinyDB under
 * one key. The list is loaded once at construction and kept in memory. set and delete change
 * Firebase and the in-memory list together and then save it, while resubscribeInFirebase
 * subscribes again to every stored topic.
 */
package coupons.slon.com.myapplication.libs

import com.google.firebase.messaging.FirebaseMessaging

class OffersNotification(private val mTinyDB: TinyDB) {

    private val sPrefKey = "OffersNotification"

    private var notificationsList = mTinyDB.getListString(sPrefKey)

    fun resubscribeInFirebase() {
        notificationsList.forEach { topic ->
            myLog("resubscribed topic $topic")
            FirebaseMessaging.getInstance().subscribeToTopic(topic)
        }
    }

    fun set(topic: String) {
        // Duplicates are ignored, so each topic is stored and subscribed at most once.
        if (!notificationsList.any { it == topic }) {
            myLog("push subscribe to topic $topic")
            notificationsList.add(topic)
            FirebaseMessaging.getInstance().subscribeToTopic(topic)
            save()
        }
    }

    fun delete(topic: String) {
        myLog("push unsubscribe $topic")
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
        notificationsList.remove(topic)
        save()
    }

    private fun save() {
        mTinyDB.putListString(sPrefKey, notificationsList)
    }

    fun checkSubscribe(topic: String): Boolean {
        myLog("push checkSubscribe $topic")
        return notificationsList.any { it == topic }
    }
}
