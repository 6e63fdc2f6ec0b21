package coupons.slon.com.myapplication

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import java.net.Socket
import java.time.Duration
import okhttp3.HttpUrl
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The app's start in its host Robolectric, against the stand-in server of stubs/server:
 * `mvn -B -q -Pstart test` runs it alone. It prints what the screen shows and asserts nothing.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    private fun idleUntil(seconds: Long, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        val url = HttpUrl.get(app.getString(R.string.server_url))
        val server = ProcessBuilder("java", "stubs/server/CouponServer.java", url.port().toString()).inheritIO().start()
        try {
            idleUntil(20) { runCatching { Socket(url.host(), url.port()).close() }.isSuccess }

            var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            var activity: Activity? = null
            while (intent != null) {
                val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
                activity = Robolectric.buildActivity(type, intent).setup().get()
                println("Opened ${type.simpleName}")
                intent = shadowOf(activity).nextStartedActivity
            }
            val screen = activity!!
            val block = { id: Int -> screen.findViewById<View>(id).visibility == View.VISIBLE }
            idleUntil(10) { !block(R.id.loading) }
            idleUntil(2) { false } // time for the update check to answer

            println("Block shown: " + listOf(R.id.loading, R.id.content, R.id.empty_coupons).filter(block)
                .joinToString { screen.resources.getResourceEntryName(it) })
            val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
            @Suppress("UNCHECKED_CAST")
            val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>?
            for (i in 0 until (adapter?.itemCount ?: 0)) {
                val row = adapter!!.createViewHolder(list, 0).also { adapter.bindViewHolder(it, i) }.itemView
                val text = { id: Int -> row.findViewById<TextView>(id) }
                val description = if (text(R.id.description).visibility == View.VISIBLE) text(R.id.description).text else "(hidden)"
                val red = text(R.id.end_date).currentTextColor == screen.getColor(R.color.red)
                println("Coupon ${i + 1}: ${text(R.id.title).text} | $description | ${text(R.id.start_date).text} - " +
                    "${text(R.id.end_date).text}${if (red) " (end date red)" else ""}")
            }
            ShadowDialog.getShownDialogs().forEach { println("Dialog: " + shadowOf(it as AlertDialog).message) }
        } finally {
            server.destroy()
        }
    }
}
