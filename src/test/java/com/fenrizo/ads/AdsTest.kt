package com.fenrizo.ads

import android.Manifest
import android.app.Activity
import com.fenrizo.ads.gromore.internal.adswitch.AdSwitchManager
import com.fenrizo.ptclock.AppDriver
import com.fenrizo.ptclock.ui.main.activity.FeedbackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Page-change ads with no ad to show, and the ad-switch signals. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {

    @Test
    fun transitionAdRunsTheActionOnceAndFreesTheSlot() {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        var runs = 0
        activity.runAfterTransitionAd("ad_half_audio") { runs++ }
        assertEquals(1, runs)
        activity.runAfterTransitionAd("ad_half_audio") { runs++ }
        activity.runAfterTransitionAd(null) { runs++ }
        assertEquals(3, runs)
    }

    @Test
    fun screenshotSeenByThePlatformCallbackIsStoredAsState1() {
        // The manager is a process-wide singleton: start it afresh for this test's application.
        AdSwitchManager.instance.apply {
            lifecycleRegistered = false
            screenshotSwitch = 0
            activityCallbacks.clear()
        }
        shadowOf(AppDriver.app).grantPermissions(Manifest.permission.DETECT_SCREEN_CAPTURE)
        AdSdk.initialize(AppDriver.app, AdConfig.Builder().build())
        val controller = Robolectric.buildActivity(FeedbackActivity::class.java).setup()
        val activity: Activity = controller.get()
        val watcher = AdSwitchManager.instance.activityCallbacks[activity] as Activity.ScreenCaptureCallback
        assertEquals(0, AdSwitchManager.instance.getScreenshotState(activity))

        watcher.onScreenCaptured()
        assertEquals(1, AdSwitchManager.instance.getScreenshotState(activity))
        AdSwitchManager.instance.screenshotSwitch = 0
        assertEquals(1, AdSwitchManager.instance.getScreenshotState(activity))

        controller.pause().stop()
        assertTrue(activity !in AdSwitchManager.instance.activityCallbacks)
    }
}
