/*
 * Starts an update check on create, then builds a model and presenter from resource strings and
 * inherited helpers, attaching the presenter then and detaching it on destroy.
 */
package coupons.slon.com.myapplication

import android.os.Bundle

import coupons.slon.com.myapplication.libs.CheckUpdates
import coupons.slon.com.myapplication.models.MainModel
import coupons.slon.com.myapplication.presenters.MainPresenter

class MainActivity : BaseActivity() {

    private lateinit var mMainModel: MainModel
    private lateinit var mMainPresenter: MainPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val checkUpdates = CheckUpdates(this)
        checkUpdates.check()

        val offerID = getString(R.string.offer_id)

        // Model and presenter receive the same offer ID read above.
        mMainModel = MainModel(jsonParser, okHttpClient, mTinyDB, offerID, getString(R.string.server_url))
        mMainPresenter = MainPresenter(mMainModel, mOffersNotification, this, offerID)

        // Перевірка на наявність екстра параметра. Цей параметр буде лише при кліку на пуш повідомленні
        mMainPresenter.attach(intent.getBooleanExtra("force_load", false))
    }

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with attach in onCreate, which must already have assigned this presenter.
        mMainPresenter.deattach()
    }

}
