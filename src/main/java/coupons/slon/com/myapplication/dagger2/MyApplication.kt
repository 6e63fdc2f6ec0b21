/*
 * Application entry point that builds the Dagger graph, starts AppMetrica analytics and, until it
 * succeeds once, reads the Play install referrer. onCreate creates the TinyDBModule itself, so one
 * instance serves both the graph and the one-time flag check. The referrer client is created only
 * while that flag is unset, and the listener callback then reports the referrer and sets the flag.
 */
package coupons.slon.com.myapplication.dagger2

import android.app.Application
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.yandex.metrica.YandexMetrica
import coupons.slon.com.myapplication.R
import coupons.slon.com.myapplication.libs.myLog
import org.json.JSONObject

class MyApplication : Application(), InstallReferrerStateListener {

    private lateinit var mReferrerClient: InstallReferrerClient
    private lateinit var mTinyDBModule: TinyDBModule
    private val tinyDBInstallKey = "tinyDBInstallKey"
    override fun onCreate() {
        super.onCreate()
        // Kept in a field because onInstallReferrerSetupFinished later writes the flag through
        // this same module.
        mTinyDBModule = TinyDBModule(this)
        // Stored in the static graph so activities can inject themselves; since graph is lateinit,
        // reading it before this runs throws.
        DaggerBaseComponent.builder()
                .tinyDBModule(mTinyDBModule)
                .build().also { graph = it }

        YandexMetrica.activate(applicationContext, getString(R.string.yandex_metrica_id));

        YandexMetrica.enableActivityAutoTracking(this);

        // The install referrer is reported only once per installation
        if (!mTinyDBModule.tinyDBProvide().getBoolean(tinyDBInstallKey)) {
            mReferrerClient = InstallReferrerClient.newBuilder(this).build()
            mReferrerClient.startConnection(this)

        }

    }

    companion object {
        @JvmStatic
        lateinit var graph: BaseComponent
    }


    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        when (responseCode) {
            InstallReferrerResponse.OK -> {
                val response: ReferrerDetails = mReferrerClient.getInstallReferrer();
                // The event value is a one-key JSON object, e.g. a referrer utm_source=x gives
                // {"utm_source=x" : "true"}; quote adds the quotes and escapes the text.
                YandexMetrica.reportEvent("Install referrers", "{${JSONObject.quote(response.getInstallReferrer())} : \"true\"}");
                myLog("set yandex event");
                mTinyDBModule.tinyDBProvide().putBoolean(tinyDBInstallKey, true)
            }
        }
        // The connection is closed on every response code, but the flag is set only on OK, so a
        // failed attempt is tried again on the next launch.
        mReferrerClient.endConnection()
    }

    override fun onInstallReferrerServiceDisconnected() {
    }
}
