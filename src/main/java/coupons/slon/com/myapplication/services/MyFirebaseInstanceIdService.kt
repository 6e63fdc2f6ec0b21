/*
 * Handles Firebase instance ID token refreshes. When the service is created, it builds an
 * OffersNotification backed by a TinyDB. On each refresh, it logs the new token and asks that
 * object to resubscribe in Firebase.
 */
package coupons.slon.com.myapplication.services

import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService

import coupons.slon.com.myapplication.libs.myLog
import coupons.slon.com.myapplication.libs.OffersNotification
import coupons.slon.com.myapplication.libs.TinyDB

class MyFirebaseInstanceIdService : FirebaseInstanceIdService() {

    private lateinit var mOffersNotification: OffersNotification

    override fun onCreate() {
        super.onCreate()

        mOffersNotification = OffersNotification(TinyDB(this))

    }

    override fun onTokenRefresh() {
        // Get updated InstanceID token.
        val refreshedToken = FirebaseInstanceId.getInstance().token
        myLog("Refreshed token: " + refreshedToken!!)

        // This works only after onCreate has set mOffersNotification, since lateinit throws if it
        // is read first.
        mOffersNotification.resubscribeInFirebase()
    }

}
