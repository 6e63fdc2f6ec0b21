/*
 * Loads an offer's coupon list for a MainPresenter, answering from memory first, then from a
 * TinyDB cache, then from an OkHttp POST. attach must run before getCoupons, because results and
 * errors go to the attached presenter; deattach cancels the pending request. Server replies and
 * cached bodies both go through jsonParse, which stores the list in couponsData and reports it.
 * The cache entry is a two-item list: a millisecond timestamp, then the raw JSON body.
 */
package coupons.slon.com.myapplication.models

import com.beust.klaxon.JsonObject
import com.beust.klaxon.Parser

import coupons.slon.com.myapplication.MyException
import coupons.slon.com.myapplication.R
import coupons.slon.com.myapplication.libs.TinyDB
import coupons.slon.com.myapplication.libs.buildRequest
import coupons.slon.com.myapplication.libs.cacheLifeTimeOffer
import coupons.slon.com.myapplication.libs.getArrayListFromJsonArray
import coupons.slon.com.myapplication.libs.myLog
import coupons.slon.com.myapplication.presenters.MainPresenter

import java.io.IOException
import java.util.Locale

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Response

class MainModel(
    private val jsonParser: Parser,
    private val okHttpClient: OkHttpClient,
    private val mTinyDB: TinyDB,
    private val offerID: String,
    private val serverUrl: String
) : BaseModel(), BaseModel.Main {

    /**
     * In-memory copy of the last parsed coupons, set only by jsonParse; once set, it answers
     * getCoupons before the disk cache is read.
     */
    private var couponsData: ArrayList<HashMap<String, String>>? = null

    private lateinit var mPresenter: MainPresenter
    /**
     * Cache key prefix, so offer "42" is stored under "offers_42".
     */
    private val cacheOfferTag = "offers_"

    @Suppress("UNCHECKED_CAST")
    override fun <T> attach(presenter: T) {
        // A presenter of any other type fails here with ClassCastException.
        this.mPresenter = presenter as MainPresenter
    }

    override fun deattach() {
        // Once the call is cancelled, both handlers in updateFromServer skip onError because they
        // check isCanceled.
        httpCall?.cancel()
    }

    /**
     * Reports known data at once and then decides separately whether to refetch, so the presenter
     * can get onResult twice: once from memory or cache, and once from the server.
     */
    fun getCoupons(forceLoadFromServer: Boolean) {
        val couponsListFromTB = mTinyDB.getListString(cacheOfferTag + offerID)

        try {
            if (couponsData != null) {
                myLog("couponsData already set")
                mPresenter.onResult(couponsData!!)
            } else if (couponsListFromTB.size != 0) {
                myLog("couponsData from cache")
                // Index 1 holds the body written by updateFromServer; parsing it sets couponsData
                // and calls onResult.
                this.jsonParse(couponsListFromTB[1])
            }

        } catch (e: Throwable) {
            // A bad cache entry is reported here but does not stop the server refresh below.
            mPresenter.onError(e)
        }

        // Refetches when forced, when nothing is cached, or when the stored timestamp is older
        // than cacheLifeTimeOffer; with a lifetime of 5 minutes, a body saved 10 minutes ago is
        // refetched.
        if (forceLoadFromServer || couponsListFromTB.size == 0 ||
            couponsListFromTB[0].toLong() < System.currentTimeMillis() - cacheLifeTimeOffer) {
            myLog("updateFromServer")
            updateFromServer()
        }
    }

    /**
     * Throws MyException code 3 when the text is not JSON, and code 5 when an error object has
     * both a code and a message. A reply without response.coupons leaves couponsData unchanged and
     * calls nothing.
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(MyException::class)
    private fun jsonParse(string: String) {
        val parsed = try {
            jsonParser.parse(StringBuilder(string))
        } catch (e: Throwable) {
            // json.parse
            throw MyException(
                R.string.error_2, null,
                3
            )
        }

        val response = parsed as JsonObject
        myLog(response.toString())

        val responseError = response.obj("error") // JsonObject

        // Both fields must be present; an error object missing either one is ignored and parsing
        // goes on.
        if (responseError?.int("code") != null && responseError.string("message") != null) {
            val msg = responseError.string("message")!!

            throw MyException(
                null, msg,
                5
            )
        }

        response.obj("response")?.let {
            it.array<JsonObject>("coupons")?.let {

                // Replaces the in-memory list, so later getCoupons calls answer from it without
                // reading the cache.
                this.couponsData = getArrayListFromJsonArray(it)

                this.couponsData?.let { mPresenter.onResult(it) }
            }

        }
    }

    private fun updateFromServer() {
        val postData = HashMap<String, String>()
        postData["action"] = "offer"
        postData["offer_id"] = offerID
        // Kept in httpCall so deattach can cancel it; a new call replaces the old reference
        // without cancelling the old call.
        httpCall = okHttpClient.newCall(buildRequest(serverUrl, postData))

        // enqueue runs these handlers on an OkHttp thread, so presenter callbacks arrive off the
        // UI thread.
        httpCall?.enqueue(object : okhttp3.Callback {

            override fun onFailure(call: Call, e: IOException) {
                if (!call.isCanceled) mPresenter.onError(e)
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                try {
                    // Only HTTP 200 with a body is parsed; any other reply becomes MyException
                    // code 1.
                    if (response.code() == 200 && response.body() != null) {
                        response.body()!!.string().let {
                            myLog(it)

                            this@MainModel.jsonParse(it)

                            // Cached only once the reply has parsed without an error. The timestamp
                            // goes first, then the body, to match the indexes read in getCoupons.
                            mTinyDB.putListString(cacheOfferTag + offerID, arrayListOf(System.currentTimeMillis().toString(), it))
                        }
                    } else {
                        // Closes the unused body before throwing so its connection is released.
                        response.body()?.close()
                        throw MyException(
                            R.string.error_1, null,
                            1
                        )
                    }
                } catch (e: Throwable) {
                    // Parse errors from jsonParse land here too, and are dropped once the call has
                    // been cancelled.
                    if (!call.isCanceled) mPresenter.onError(e)
                }
            }
        })
    }

    /**
     * Stable split by device language: matching coupons keep their order and come first, then the
     * rest. With language "en", [ru, en, de, en] becomes [en, en, ru, de]. A coupon with no lang
     * key goes to the second group.
     */
    fun sortCoupons(coupons: ArrayList<HashMap<String, String>>): ArrayList<HashMap<String, String>> {
        val res1 = ArrayList<HashMap<String, String>>()
        val res2 = ArrayList<HashMap<String, String>>()

        coupons.forEach {
            if(it["lang"] == Locale.getDefault().language){
                res1.add(it)
            }else{
                res2.add(it)
            }
        }

        res1.addAll(res2)
        return res1
    }

    /**
     * MainPresenter implements this. onResult may run on the caller's thread or on an OkHttp
     * thread.
     */
    interface Callback {
        fun onResult(coupons: ArrayList<HashMap<String, String>>)
        fun onError(e: Throwable)
    }
}
