/*
 * Shared helpers for the screens: building form POST requests, formatting Unix-second timestamps,
 * showing a simple OK dialog, choosing which of several views stays visible, and flattening Klaxon
 * JSON into string maps. The JSON helpers nest, with getArrayListFromJsonArray converting each
 * element through getArrayListFromJsonObject.
 */
package coupons.slon.com.myapplication.libs

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import okhttp3.FormBody
import okhttp3.Request

/**
 * Seven days in milliseconds: 7*24*3600*1000 = 604,800,000, which fits in Int before it is widened
 * to Long.
 */
val cacheLifeTimeOffer: Long = 7 * 24 * 3600 * 1000


fun covertTimestampToDate(date_in: String, format_in: String?): String? {
    val format = if (format_in != null) format_in else "dd.MM.yyyy HH:mm"
    var mSubDate: String? = null
    // The input is seconds since the epoch, so "1500000000" becomes 1500000000000 ms. This parse
    // sits outside the try, so non-numeric text throws instead of returning null.
    val timestamp = date_in.toLong() * 1000

    try {
        val sdf = SimpleDateFormat(format)
        val netDate = Date(timestamp)

        mSubDate = sdf.format(netDate)

    } catch (e: Exception) {
        return null

    }
    return mSubDate
}

fun showDialog(activity: Activity, text: String, cancelable: Boolean = true) {
    AlertDialog.Builder(activity)
            .setMessage(text)
            .setCancelable(cancelable)
            .setPositiveButton("OK") { dialog, id ->
                dialog.cancel()
            }
            .create()
            .apply { show() }
}



fun buildRequest(url: String, postParams: HashMap<String, String> = HashMap()): Request {

    val requestTmp = Request.Builder()
            .url(url)


    // These puts also write into the caller's map. With two fields always added, the size check
    // below always passes and every request is a POST.
    postParams.put("lang", Locale.getDefault().language)
    postParams.put("app_version_code", Integer.toString(12))

    if (postParams.size != 0) {
        val formBodyTmp = FormBody.Builder()

        for (values in postParams.entries) {
            formBodyTmp.add(values.key, values.value)
        }

        requestTmp.post(formBodyTmp.build())
    }


    myLog("HTTP: $url POST: $postParams")


    return requestTmp.build()
}

fun blocksSwitcher(vararg views: Any?) {
    val myList = ArrayList<View>()
    // Arrays are expanded one level only. Every argument or array element must be a View, or the
    // cast throws.
    for (value in views) {
        if (value is Array<*>) {
            for (value2 in value) {
                val view: View = value2 as View
                myList.add(view)
            }
        } else {
            val view: View = value as View
            myList.add(view)
        }

    }
    // Only the first view is shown, all others are hidden
    if (myList.size > 0)
        myList.forEachIndexed { i, view ->
            when (i) {
                0 -> {
                    if (view.visibility != View.VISIBLE)
                        view.visibility = View.VISIBLE
                }
                else -> {
                    if (view.visibility != View.GONE)
                        view.visibility = View.GONE
                }
            }
        }
}

fun getArrayListFromJsonArray(data: JsonArray<JsonObject>): ArrayList<HashMap<String, String>> {
    val mDataSet = ArrayList<HashMap<String, String>>()
    // Indices arrive in order, so add(i, ...) appends, and the list keeps the source array's
    // order.
    data.forEachIndexed { i, obj ->
        mDataSet.add(i, getArrayListFromJsonObject(obj))
    }
    return mDataSet
}

fun getArrayListFromJsonObject(obj: JsonObject): HashMap<String, String> {
    val myhashmap = HashMap<String, String>()
    for (oneKey in obj.entries) {
        // Every value is stringified, so numbers and nested objects become their text form and a
        // null value becomes the string "null".
        myhashmap.put(oneKey.key, oneKey.value.toString())
    }
    return myhashmap
}

// Logging is disabled; the call sites are kept
fun myLog(message: String, tag: String = "MYLOG") {
}
