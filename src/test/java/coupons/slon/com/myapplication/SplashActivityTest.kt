package coupons.slon.com.myapplication

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private fun launch(intent: Intent): Pair<SplashActivity, Intent> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        return splash to shadowOf(splash).nextStartedActivity
    }

    @Test
    fun launcherOpensMainActivityWithoutForcedLoadAndCloses() {
        val (splash, next) = launch(Intent(Intent.ACTION_MAIN))
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertFalse(next.getBooleanExtra("force_load", true))
        assertTrue(splash.isFinishing)
        assertTrue(ShadowLog.getLogsForTag("YandexMetrica").none { it.msg.contains("from_push") })
    }

    @Test
    fun openedFromPushReportsEventAndForcesLoad() {
        val (_, next) = launch(Intent(Intent.ACTION_MAIN).putExtra("from_push", "1"))
        assertTrue(next.getBooleanExtra("force_load", false))
        assertTrue(ShadowLog.getLogsForTag("YandexMetrica").any { it.msg.startsWith("reportEvent from_push") })
    }
}
