package coupons.slon.com.myapplication

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Looper
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.google.firebase.messaging.FirebaseMessaging
import coupons.slon.com.myapplication.libs.TinyDB
import java.net.InetAddress
import java.time.Duration
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import java.util.logging.Logger
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** MainActivity as the app opens it, against a local server at the address that server_url names. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val replies = HashMap<String, MockResponse>()
    private val requests = ArrayList<RecordedRequest>()
    private val day = 24 * 3600L
    private val quiet = Logger.getLogger(MockWebServer::class.java.name).apply { level = Level.WARNING }

    @Before
    fun startServer() {
        replies["/updates"] = MockResponse().setBody("{}")
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = synchronized(replies) {
                if (request.path == "/offers") requests.add(request)
                replies[request.path] ?: MockResponse().setResponseCode(404)
            }
        })
        val url = HttpUrl.get(app.getString(R.string.server_url))
        server.start(InetAddress.getByName(url.host()), url.port())
    }

    @After
    fun stopServer() = server.shutdown()

    private fun reply(body: String, path: String = "/offers") = synchronized(replies) {
        replies[path] = MockResponse().setBody(body)
    }

    private fun coupon(name: String, lang: String, endsInDays: Long, description: String = "", url: String? = null): String {
        val now = System.currentTimeMillis() / 1000
        val link = if (url == null) "" else ""","url":"$url""""
        return """{"name":"$name","description":"$description","date_start":${now - day},"date_end":${now + endsInDays * day},"lang":"$lang"$link}"""
    }

    private fun coupons(vararg rows: String) = reply("""{"response":{"coupons":[${rows.joinToString(",")}]}}""")

    /** As SplashActivity opens it when not started from a push. */
    private fun open(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("force_load", false)).setup()

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    private fun MainActivity.shown(): String = listOf("loading", "content", "empty_coupons")
        .filter { findViewById<View>(resources.getIdentifier(it, "id", packageName)).visibility == View.VISIBLE }
        .joinToString()

    private fun MainActivity.rows(): List<View> {
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun dialogText(): String? = (ShadowDialog.getLatestDialog() as AlertDialog?)
        ?.let { shadowOf(it).message.toString() }

    private fun loaded(activity: MainActivity): MainActivity {
        waitFor { activity.shown() != "loading" }
        return activity
    }

    @Test
    fun showsCouponsFromServerDeviceLanguageFirst() {
        val other = if (Locale.getDefault().language == "de") "fr" else "de"
        coupons(
            coupon("Later", other, 30, "Far off"),
            coupon("Soon", Locale.getDefault().language, 2),
        )
        val activity = loaded(open().get())

        assertEquals("content", activity.shown())
        val form = requests.single().body.readUtf8().split("&").toSet()
        assertTrue(form.containsAll(listOf("action=offer", "offer_id=1", "lang=" + Locale.getDefault().language, "app_version_code=12")))
        waitFor { activity.rows().size == 2 }
        val (first, second) = activity.rows()
        assertEquals("Soon", first.text(R.id.title))
        assertEquals(View.GONE, first.findViewById<View>(R.id.description).visibility)
        assertEquals(Typeface.DEFAULT_BOLD, first.findViewById<TextView>(R.id.end_date).typeface)
        assertEquals(app.getColor(R.color.red), first.findViewById<TextView>(R.id.end_date).currentTextColor)
        assertEquals("Later", second.text(R.id.title))
        assertEquals("Far off", second.text(R.id.description))
        assertTrue(second.text(R.id.start_date).matches(Regex("""\d\d\.\d\d\.\d{4} \d\d:\d\d""")))
        assertTrue(second.findViewById<TextView>(R.id.end_date).typeface != Typeface.DEFAULT_BOLD)
    }

    @Test
    fun lateEmptyListShowsEmptyBlockAlone() {
        replies["/offers"] = MockResponse().setBody("""{"response":{"coupons":[]}}""").setHeadersDelay(300, TimeUnit.MILLISECONDS)
        val activity = loaded(open().get())
        assertEquals("empty_coupons", activity.shown())
        assertNull(dialogText())
    }

    private fun errorShown(): String? {
        open()
        waitFor { dialogText() != null }
        return dialogText()
    }

    @Test
    fun statusOtherThan200ShowsError1() {
        replies["/offers"] = MockResponse().setResponseCode(500)
        assertEquals(app.getString(R.string.error_1), errorShown())
    }

    @Test
    fun replyThatIsNotJsonShowsError2() {
        reply("<html>")
        assertEquals(app.getString(R.string.error_2), errorShown())
    }

    @Test
    fun serverErrorShowsItsMessage() {
        reply("""{"error":{"code":7,"message":"Offer closed"}}""")
        assertEquals("Offer closed", errorShown())
    }

    @Test
    fun noConnectionShowsTheFailure() {
        server.shutdown()
        assertTrue(errorShown()!!.contains("connect"))
    }

    @Test
    fun cacheIsShownAtOnceAndRefetchedOnlyWhenStale() {
        coupons(coupon("Cached", "en", 30))
        loaded(open().get())
        assertEquals(1, requests.size)

        reply("""{"response":{"coupons":[]}}""")
        val again = open().get()
        assertEquals("content", again.shown())
        Thread.sleep(300)
        assertEquals(1, requests.size)

        val tinyDB = TinyDB(app)
        val cached = tinyDB.getListString("offers_1")
        tinyDB.putListString("offers_1", arrayListOf((System.currentTimeMillis() - 8 * day * 1000).toString(), cached[1]))
        val stale = open().get()
        waitFor { stale.shown() == "empty_coupons" }
        assertEquals(2, requests.size)
    }

    @Test
    fun pullToRefreshAsksServerAgainAndStopsSpinner() {
        coupons(coupon("One", "en", 30))
        val activity = loaded(open().get())
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipe_container)
        val x = swipe.width / 2f
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_MOVE to 900f, MotionEvent.ACTION_UP to 900f)
            .forEach { (action, y) -> swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0)) }
        assertTrue(swipe.isRefreshing)
        // The layout calls its listener when the spinner's animation ends, which Robolectric does not draw.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor { requests.size == 2 }
        waitFor { !swipe.isRefreshing }
    }

    @Test
    fun couponButtonOpensItsUrlAndWithoutUrlIgnoresTap() {
        coupons(coupon("Linked", "en", 30, url = "https://shop.example/c/1"), coupon("Plain", "en", 30))
        val activity = loaded(open().get())
        waitFor { activity.rows().size == 2 }
        val (linked, plain) = activity.rows()

        plain.findViewById<View>(R.id.button).performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
        linked.findViewById<View>(R.id.button).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://shop.example/c/1", opened.dataString)
    }

    @Test
    fun updateDialogShowsWhenReplyHoldsUrl() {
        coupons()
        reply("""{"url":"https://shop.example/app"}""", "/updates")
        val activity = open().get()
        waitFor { dialogText() != null }
        assertEquals(app.getString(R.string.update_available_text), dialogText())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("https://shop.example/app", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun noUpdateDialogWithoutUrl() {
        coupons()
        loaded(open().get())
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(dialogText())
    }

    @Test
    fun subscribesToOfferTopicOnceAndStoresIt() {
        coupons()
        open()
        open()
        assertTrue(FirebaseMessaging.getInstance().topics.contains("each_app_1"))
        assertEquals(listOf("each_app_1"), TinyDB(app).getListString("OffersNotification"))
    }

    @Test
    fun leavingCancelsRequestInFlight() {
        val release = CountDownLatch(1)
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                release.await()
                return MockResponse().setBody("{}")
            }
        })
        val controller = open()
        assertEquals("loading", controller.get().shown())
        assertTrue(controller.get().supportActionBar != null)
        val client = controller.get().okHttpClient
        waitFor { client.dispatcher().runningCallsCount() == 1 }
        val call = client.dispatcher().runningCalls().single()
        controller.pause().stop().destroy()
        assertTrue(call.isCanceled)
        release.countDown()
        waitFor { client.dispatcher().runningCallsCount() == 0 }
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(dialogText())
    }
}
