package com.fenrizo.ptclock

import android.content.Context
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.fenrizo.ads.AdSdk
import com.fenrizo.ptclock.ui.main.activity.AgreementActivity
import com.fenrizo.ptclock.ui.main.activity.MainActivity
import com.fenrizo.ptclock.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** First start and consent, later start, and hot start. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    private val prefs get() = AppDriver.app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    @Test
    fun firstStartAgreeStoresConsentAndOpensMain() {
        val splash = AppDriver.launch().get()
        assertTrue(splash is SplashActivity)
        val dialog = AppDriver.dialog()!!
        val texts = AppDriver.texts(dialog.window!!.decorView)
        assertTrue(texts.any { "《隐私政策》" in it && "《用户协议》" in it })

        AppDriver.clickText(dialog.window!!.decorView, "同意")
        assertTrue(prefs.getBoolean("privacy_agreed", false))
        assertTrue(AdSdk.isInitialized())
        assertNull(AppDriver.dialog())
        AppDriver.settle(1000)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun firstStartDisagreeClosesAndLinksOpenAgreements() {
        val splash = AppDriver.launch().get()
        val content = AppDriver.dialog()!!.findViewById<TextView>(R.id.tv_privacy_content)!!
        val links = (content.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        links.zip(listOf("隐私政策", "用户协议")).forEach { (link, title) ->
            link.onClick(content)
            val intent = shadowOf(splash).nextStartedActivity
            assertEquals(AgreementActivity::class.java.name, intent.component!!.className)
            assertEquals(title, intent.getStringExtra("extra_page_title"))
        }

        AppDriver.clickText(AppDriver.dialog()!!.window!!.decorView, "不同意")
        assertTrue(splash.isFinishing)
        assertFalse(prefs.getBoolean("privacy_agreed", false))
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun laterStartSkipsDialogAndOpensMain() {
        prefs.edit().putBoolean("privacy_agreed", true).commit()
        val splash = AppDriver.launch().get()
        assertNull(AppDriver.dialog())
        AppDriver.settle(1000)
        assertTrue(AppDriver.follow(splash).get() is MainActivity)
    }

    @Test
    fun returnFromBackgroundIsAHotStart() {
        prefs.edit().putBoolean("privacy_agreed", true).commit()
        val splash = AppDriver.launch()
        AppDriver.settle(1000)
        val main = AppDriver.follow(splash.get())
        splash.pause().stop().destroy()
        main.pause().stop()
        main.restart().start().resume()
        AppDriver.settle()

        val hotStart = shadowOf(AppDriver.app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, hotStart.component!!.className)
        assertTrue(hotStart.getBooleanExtra("extra_hot_start", false))
        val hotSplash = AppDriver.start(hotStart).get()
        AppDriver.settle(1000)
        assertTrue(AppDriver.follow(hotSplash).get() is MainActivity)
    }
}
