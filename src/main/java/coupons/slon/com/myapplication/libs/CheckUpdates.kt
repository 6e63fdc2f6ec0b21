/*
 * Asks a server whether a newer build exists and, if the reply names a download link, offers it in
 * a dialog. check() builds a form POST with buildRequest and sends it asynchronously through
 * OkHttp. On a 200 reply it parses the body as JSON and passes its "url" field to showDialog.
 * showDialog switches to the UI thread before building the AlertDialog, whose button opens that
 * link with an ACTION_VIEW intent.
 */
package coupons.slon.com.myapplication.libs

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.util.Log
import coupons.slon.com.myapplication.R
import java.io.IOException
import java.util.Locale
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

class CheckUpdates(private val activity: Activity) {
    private val okHttpClient = OkHttpClient()
    /**
     * The endpoint is read once from a string resource when the object is constructed.
     */
    private val url = activity.getString(R.string.update_url)
    private val logtag = "updater"

    fun check() {
        val request = buildRequest(url)
        okHttpClient.newCall(request).apply {
            enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                }

                override fun onResponse(call: Call, response: Response) {
                    // This runs on an OkHttp worker thread, not the main thread. Only a 200 status
                    // with a body goes on to parsing, and any other reply just has its body
                    // closed.
                    if (response.code() == 200 && response.body() != null) {
                        response.body()?.string().let {
                            it?.let {
                                try {
                                    // JSONObject.get throws JSONException when "url" is absent or
                                    // the body is not JSON. That lands in the catch below and is
                                    // only logged, so no dialog appears.
                                    JSONObject(it).get("url")?.let {
                                        Log.d(logtag, "update available")
                                        showDialog(it.toString())
                                    }
                                } catch (e : Throwable) {
                                    Log.d(logtag, e.message)
                                }
                            }
                        }
                    } else {
                        response.body()?.close()
                    }
                }
            })
        }

    }

    private fun showDialog(url: String, cancelable: Boolean = true) {
        // The caller runs on a network thread, so the dialog has to be built and shown on the UI
        // thread.
        activity.runOnUiThread {
            AlertDialog.Builder(activity)
                    .setMessage(R.string.update_available_text)
                    .setCancelable(cancelable)
                    .setPositiveButton(R.string.update_available_button) { _, _ ->

                        ContextCompat.startActivity(activity, Intent(Intent.ACTION_VIEW, Uri.parse(url)), Bundle())

                    }
                    .create()
                    .apply { show() }
        }
    }

    private fun buildRequest(url: String, postParams: HashMap<String, String> = HashMap()): Request {

        val requestTmp = Request.Builder()
                .url(url)


        // These three fields are always added, so the map is never empty by the size check and the
        // request is always a POST.
        postParams.put("lang", Locale.getDefault().language)
        postParams.put("app_name", "com.example.tomtop")
        postParams.put("app_version_code", Integer.toString(12))

        Log.d(logtag, postParams.toString())



        if (postParams.size != 0) {
            val formBodyTmp = FormBody.Builder()

            for (values in postParams.entries) {
                formBodyTmp.add(values.key, values.value)
            }

            requestTmp.post(formBodyTmp.build())
        }

        return requestTmp.build()
    }

}
