/*
 * Base for presenters that drive a pull-to-refresh container. swipeRefreshAttach registers the
 * presenter as the listener, onRefresh forwards the gesture to the SwipeRefresh callback, and
 * swipeRefreshStop ends the spinner.
 */
package coupons.slon.com.myapplication.presenters

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.SearchView

abstract class BasePresenter : SwipeRefreshLayout.OnRefreshListener {

    private var mSwipeContainer: SwipeRefreshLayout? = null
    private var mSwipeRefreshCallback: SwipeRefresh? = null
    private var mSearchView: SearchView? = null

    /**
     * Must run before a pull can reach onRefresh; the spinner cycles through the four colors.
     */
    fun swipeRefreshAttach(swipe_container: SwipeRefreshLayout, swipeRefreshCallback: SwipeRefresh) {
        mSwipeRefreshCallback = swipeRefreshCallback
        mSwipeContainer = swipe_container
        mSwipeContainer?.setOnRefreshListener(this)
        mSwipeContainer?.setColorSchemeResources(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light
        )
    }

    override fun onRefresh() {
        //Колбэк, если фреш начат
        mSearchView?.setQuery("", true)
        mSearchView?.setIconified(true)
        mSwipeRefreshCallback?.onSwipeRefreshStarted()
    }

    fun swipeRefreshStop() {
        //Отключить анимацию фреша.
        mSwipeContainer?.isRefreshing = false
    }

    interface SwipeRefresh {
        fun onSwipeRefreshStarted()
        fun swipeRefreshStop()
    }

    interface Main {
        fun setState(state: String)
        fun attach(forceLoad: Boolean)
        fun deattach()
    }
}
