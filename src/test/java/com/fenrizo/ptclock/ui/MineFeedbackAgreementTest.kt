/*
 * Checks the Mine tab's rows, the feedback page's validation and submission through AdSdk, and the
 * agreement page's WebView and read signal. Feedback always goes through the feedback helper,
 * which fills both fields on a fresh activity and taps next. Whether AdSdk is initialised decides
 * whether submission fails or is written to a local file.
 */
package com.fenrizo.ptclock.ui

import android.webkit.WebView
import android.widget.TextView
import com.fenrizo.ads.AdConfig
import com.fenrizo.ads.AdSdk
import com.fenrizo.ads.gromore.internal.adswitch.AdSwitchManager
import com.fenrizo.ptclock.AppDriver
import com.fenrizo.ptclock.AppDriver.click
import com.fenrizo.ptclock.R
import com.fenrizo.ptclock.ui.main.activity.AgreementActivity
import com.fenrizo.ptclock.ui.main.activity.FeedbackActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The Mine page, feedback and the agreement pages. */
@RunWith(RobolectricTestRunner::class)
class MineFeedbackAgreementTest {

    /**
     * A new activity on each call, so a check made after one call never sees an earlier page's
     * state.
     */
    private fun feedback(content: String, phone: String): FeedbackActivity {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        activity.findViewById<TextView>(R.id.et_feedback_content)!!.text = content
        activity.findViewById<TextView>(R.id.et_feedback_phone)!!.text = phone
        click(activity, R.id.tv_feedback_next)
        return activity
    }

    @Test
    fun mineRowsToastAndOpenTheirPages() {
        // Index 3 is the Mine tab.
        val activity = AppDriver.mainTab(3).first
        click(activity, R.id.rlVersionUpdate)
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast())
        click(activity, R.id.rlContactUs)
        assertEquals(activity.getString(R.string.mine_contact_value), ShadowToast.getTextOfLatestToast())

        // Both agreement rows open AgreementActivity and differ only in the title extra.
        listOf(R.id.rlPrivacyPolicy to "隐私政策", R.id.rlUserAgreement to "用户协议").forEach { (row, title) ->
            click(activity, row)
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(AgreementActivity::class.java.name, intent.component!!.className)
            assertEquals(title, intent.getStringExtra("extra_page_title"))
        }
        click(activity, R.id.rlFeedback)
        assertEquals(FeedbackActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun feedbackRefusesEmptyFieldsAndKeepsInputWhenTheServiceFails() {
        // Clears AdSdk's private static initialized flag through reflection (null receiver, static
        // field), so the submission below runs without an initialised SDK.
        AdSdk::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(null, false)
        // Empty content is checked before the phone number, so the first toast is about content.
        feedback("", "")
        assertEquals("请输入您的建议或意见", ShadowToast.getTextOfLatestToast())
        feedback("好用", "")
        assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast())

        val activity = feedback("好用", "13800000000")
        // A failed submission shows a toast starting with 提交失败：, keeps the page open and keeps
        // what was typed.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("提交失败："))
        assertFalse(activity.isFinishing)
        assertEquals("好用", activity.findViewById<TextView>(R.id.et_feedback_content)!!.text.toString())
    }

    @Test
    fun feedbackIsSubmittedAndClosesThePage() {
        // Initialises AdSdk with a default config, after which the submission succeeds.
        AdSdk.initialize(AppDriver.app, AdConfig.Builder().build())
        val activity = feedback("闹钟很准", "13800000000")
        assertEquals("反馈已提交", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
        // Each submission appends one JSON line to ad_feedback.jsonl in filesDir, so the last line
        // is this one.
        val line = JSONObject(File(AppDriver.app.filesDir, "ad_feedback.jsonl").readLines().last())
        assertEquals("闹钟很准", line.getString("content"))
        assertEquals("13800000000", line.getString("contact"))
    }

    @Test
    fun agreementPageShowsItsAssetAndMarksReadOnceAtTheBottom() {
        val intent = AgreementActivity.createIntent(AppDriver.app, "用户协议", "agreements/user_agreement.html")
        val activity = Robolectric.buildActivity(AgreementActivity::class.java, intent).setup().get()
        assertEquals("用户协议", activity.findViewById<TextView>(R.id.tv_agreement_title)!!.text.toString())
        val webView = activity.findViewById<WebView>(R.id.wv_agreement)!!
        assertEquals("file:///android_asset/agreements/user_agreement.html", shadowOf(webView).lastLoadedUrl)
        assertTrue(AppDriver.app.assets.open("agreements/user_agreement.html").reader().readText().contains("<h1>用户协议</h1>"))

        // Scrolling far past the end reaches the bottom, which sets the signal to 1.
        webView.scrollTo(0, 10_000)
        assertEquals(1, AdSwitchManager.readSwitchSignal(activity, "privacy_policy_read_full"))
        AdSwitchManager.saveSwitchSignal(activity, "privacy_policy_read_full", 0)
        // Scrolls back to the top first, so the next scroll is a fresh move to the bottom.
        webView.scrollTo(0, 0)
        webView.scrollTo(0, 10_000)
        // After the signal is reset to 0, reaching the bottom again leaves it at 0: the page marks
        // it only once.
        assertEquals(0, AdSwitchManager.readSwitchSignal(activity, "privacy_policy_read_full"))

        click(activity, R.id.iv_agreement_back)
        assertTrue(activity.isFinishing)
    }
}
