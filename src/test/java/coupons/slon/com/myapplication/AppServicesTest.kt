package coupons.slon.com.myapplication

import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import coupons.slon.com.myapplication.dagger2.MyApplication
import coupons.slon.com.myapplication.libs.OffersNotification
import coupons.slon.com.myapplication.libs.TinyDB
import coupons.slon.com.myapplication.services.MyFirebaseInstanceIdService
import coupons.slon.com.myapplication.services.MyFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The application's start, and the push services as the manifest declares them. */
@RunWith(RobolectricTestRunner::class)
class AppServicesTest {

    private val app = RuntimeEnvironment.getApplication() as MyApplication
    private val topics get() = FirebaseMessaging.getInstance().topics

    private fun referrerEvents() = ShadowLog.getLogsForTag("YandexMetrica").filter { it.msg.contains("Install referrers") }

    @Test
    fun installReferrerIsAskedUntilPlayStoreAnswersOk() {
        assertTrue(ShadowLog.getLogsForTag("YandexMetrica").any { it.msg.startsWith("activate") })
        assertTrue(referrerEvents().isEmpty())

        // The Play Store's referrer service, standing in for the one on a device.
        val store = ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        val packages = shadowOf(app.packageManager)
        packages.installPackage(PackageInfo().apply { packageName = store.packageName; versionCode = 80837300 })
        packages.addServiceIfNotPresent(store)
        packages.addIntentFilterForService(store, IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"))
        shadowOf(app).setComponentNameAndServiceForBindService(store, object : IGetInstallReferrerService.Stub() {
            override fun getInstallReferrer(request: Bundle) = Bundle().apply { putString("install_referrer", "utm_source=test") }
        })

        app.onCreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("reportEvent Install referrers {\"utm_source=test\" : \"true\"}"), referrerEvents().map { it.msg })

        app.onCreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, referrerEvents().size)
    }

    @Test
    fun tokenRefreshResubscribesStoredTopics() {
        OffersNotification(TinyDB(app)).set("each_app_7")
        FirebaseMessaging.getInstance().unsubscribeFromTopic("each_app_7")

        Robolectric.setupService(MyFirebaseInstanceIdService::class.java).onTokenRefresh()
        assertTrue(topics.contains("each_app_7"))
    }

    @Test
    fun deleteUnsubscribesAndForgetsTopic() {
        val notification = OffersNotification(TinyDB(app))
        notification.set("each_app_8")
        assertTrue(notification.checkSubscribe("each_app_8"))

        notification.delete("each_app_8")
        assertFalse(notification.checkSubscribe("each_app_8"))
        assertFalse(topics.contains("each_app_8"))
        assertFalse(OffersNotification(TinyDB(app)).checkSubscribe("each_app_8"))
    }

    @Test
    fun pushMessageIsTakenWithOrWithoutPayloads() {
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        service.onMessageReceived(RemoteMessage("sender", mapOf("offer" to "1"), RemoteMessage.Notification("New coupons")))
        service.onMessageReceived(RemoteMessage("sender", emptyMap(), null))
    }
}
