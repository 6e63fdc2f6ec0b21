/*
 * Shows an offer's coupons in an inflated list layout and connects that layout to MainModel.
 * attach shows the loading block, registers itself with the model and then requests coupons. The
 * model answers through onResult or onError, possibly twice and possibly off the UI thread, so
 * every view change is posted with runOnUiThread. Swipe-to-refresh forces a server load, and
 * deattach cancels the pending request.
 */
package coupons.slon.com.myapplication.presenters

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.FrameLayout
import android.widget.LinearLayout

import coupons.slon.com.myapplication.MainActivity
import coupons.slon.com.myapplication.MyException
import coupons.slon.com.myapplication.R
import coupons.slon.com.myapplication.adapters.CouponsAdapter
import coupons.slon.com.myapplication.libs.OffersNotification
import coupons.slon.com.myapplication.libs.blocksSwitcher
import coupons.slon.com.myapplication.libs.myLog
import coupons.slon.com.myapplication.libs.showDialog
import coupons.slon.com.myapplication.models.MainModel

class MainPresenter(
    private val model: MainModel,
    private val mOffersNotification: OffersNotification,
    private val activity: MainActivity,
    private val offerID: String
) : BasePresenter(), BasePresenter.Main, BasePresenter.SwipeRefresh, MainModel.Callback {

    private val frame: FrameLayout = activity.findViewById(R.id.frame)
    /**
     * Inflated without a parent and added to frame only in attach; its child blocks are looked up
     * by id each time they are switched.
     */
    private val v = activity.layoutInflater.inflate(R.layout.coupons, null)
    /**
     * Topic name passed to OffersNotification, so offer "42" gives "each_app_42".
     */
    private val subscribeTopicName = "each_app_$offerID"


    /**
     * model.attach must come before getCoupons, which can call onResult synchronously from memory
     * or cache, before v has been added to frame.
     */
    override fun attach(forceLoad: Boolean) {
        setState("loading")
        model.attach(this)
        swipeRefreshAttach(v.findViewById(R.id.swipe_container), this)
        model.getCoupons(forceLoad)

        frame.addView(v)

        mOffersNotification.set(subscribeTopicName)
    }

    override fun deattach() {
        model.deattach()
    }

    /**
     * Each state passes the same three blocks to blocksSwitcher, with the block for that state
     * first; any other string changes nothing.
     */
    override fun setState(state: String) {
        when (state) {
            "empty_coupons" -> {
                blocksSwitcher(
                    arrayOf(
                        v.findViewById<LinearLayout?>(R.id.empty_coupons),
                        v.findViewById<LinearLayout?>(R.id.content),
                        v.findViewById<LinearLayout?>(R.id.loading)
                    )
                )
            }
            "loading" -> {
                blocksSwitcher(
                    arrayOf(
                        v.findViewById<LinearLayout?>(R.id.loading),
                        v.findViewById<LinearLayout?>(R.id.content),
                        v.findViewById<LinearLayout?>(R.id.empty_coupons)
                    )
                )
            }
            "content" -> {
                blocksSwitcher(
                    arrayOf(
                        v.findViewById<LinearLayout?>(R.id.content),
                        v.findViewById<LinearLayout?>(R.id.loading),
                        v.findViewById<LinearLayout?>(R.id.empty_coupons)
                    )
                )
            }
        }
    }


    //SwipeRefresh
    override fun onSwipeRefreshStarted() {
        // Forces a server request; if coupons are already in memory, they are shown again first.
        model.getCoupons(true)
    }


    //Callback method
    override fun onResult(coupons: ArrayList<HashMap<String, String>>) {
        // Can run on an OkHttp thread, so sorting and adapter setup happen on the calling thread
        // and only view changes are posted; runOnUiThread runs at once when already on the UI
        // thread.
        myLog("ok callback")

        val data = model.sortCoupons(coupons)

        activity.runOnUiThread { swipeRefreshStop() }
        // An empty list shows the empty block instead of the RecyclerView.
        if (data.size == 0) {
            activity.runOnUiThread { setState("empty_coupons") }
        } else {
            val mLayoutManager = LinearLayoutManager(activity)
            // A new adapter is built for every result and replaces the previous one rather than
            // updating it.
            val mAdapter = CouponsAdapter(data, activity)

            activity.runOnUiThread(object : Runnable {
                override fun run() {
                    v.findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
                    v.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = mLayoutManager
                    v.findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
                    setState("content")
                }
            })
        }


    }

    /**
     * Stops the refresh spinner but does not call setState, so whichever block was showing stays.
     */
    override fun onError(e: Throwable) {
        myLog("onErrorListener: $e")
        activity.runOnUiThread(object : Runnable {
            override fun run() {
                swipeRefreshStop()
                // A MyException may carry a string resource, a plain message, or both, and one
                // dialog is shown for each one that is set; other throwables show their localized
                // message.
                if (e is MyException) {
                    if (e.messageResID != null) {
                        showDialog(activity, activity.getString(e.messageResID))
                    }
                    if (e.msg != null) {
                        showDialog(activity, e.msg)
                    }
                } else {
                    showDialog(activity, e.localizedMessage.toString())
                }
            }
        })
    }
}
