/*
 * Sets up the key-value store, stores this instance for the static context accessor, and
 * initializes the ad SDK only once the stored privacy-agreement flag is true. A lifecycle callback
 * counts started activities. When the count drops to zero the app is marked as in the background,
 * and the next non-splash activity that starts sends the user through SplashActivity again as a
 * hot start. hotStartPending ties the two halves together: it is set when a hot start is queued
 * and cleared when a splash started with the hot-start extra starts, so further starts in between
 * queue no second launch.
 */
package com.fenrizo.ptclock

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.fenrizo.ads.AdConfig
import com.fenrizo.ads.AdFeedbackConfig
import com.fenrizo.ads.AdSdk
import com.fenrizo.ads.gromore.GroMoreSlotConfig
import com.fenrizo.ptclock.ui.main.activity.FeedbackActivity
import com.fenrizo.ptclock.ui.main.base.Const
import com.fenrizo.ptclock.ui.splash.SplashActivity
import com.fenrizo.ptclock.utils.MmkvUtils

class MainApplication : Application() {
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Number of this app's activities between onStart and onStop; 0 means none of them is visible.
     */
    private var startedActivityCount = 0
    private var appInBackground = false
    /**
     * Set when a hot-start launch is queued and cleared when the hot-start splash starts; while it
     * is set, no other launch is queued.
     */
    private var hotStartPending = false

    companion object {
        @JvmStatic
        var ADS_ENABLED: Boolean = false

        /**
         * Assigned in onCreate; reading context before that throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var instance: MainApplication

        @JvmStatic
        val context: Context
            get() = instance

    }

    override fun onCreate() {
        super.onCreate()
        MmkvUtils.init(baseContext)
        instance = this
        // The callback is registered even without consent, but its hot-start check also requires
        // consent, so nothing is relaunched before the user agrees.
        registerHotStartLifecycle()
        // Without consent the SDK stays uninitialized until onPrivacyAgreementAccepted is called.
        if (isPrivacyAgreed()) {
            init()
        }
    }

    private fun registerHotStartLifecycle() {
        // 应用从后台回到前台时重新进入启动页（热启动）。
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                // Computed before the counter is incremented, so it sees the state left by the
                // last onActivityStopped. Example: the last activity stops (count 1 to 0,
                // background true); on return the count is still 0, so a non-splash activity
                // queues a hot start.
                val returningToForeground =
                    startedActivityCount == 0 &&
                        appInBackground &&
                        !activity.isChangingConfigurations &&
                        isPrivacyAgreed() &&
                        activity !is SplashActivity &&
                        !hotStartPending
                startedActivityCount += 1
                appInBackground = false

                if (activity is SplashActivity) {
                    if (activity.intent.getBooleanExtra(SplashActivity.EXTRA_HOT_START, false)) {
                        hotStartPending = false
                    }
                } else {
                    if (returningToForeground) {
                        hotStartPending = true
                        // Posted to the main looper, so the launch runs after this callback
                        // returns; launchHotStart checks the flag and consent again at that point.
                        mainHandler.post {
                            launchHotStart()
                        }
                    }
                }
            }

            override fun onActivityStopped(activity: Activity) {
                // Clamped at 0 so an unmatched stop cannot push the count negative.
                startedActivityCount = (startedActivityCount - 1).coerceAtLeast(0)
                // A stop caused by a configuration change, such as rotation, does not mark the app
                // as in the background.
                if (startedActivityCount == 0 && !activity.isChangingConfigurations) {
                    appInBackground = true
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

            override fun onActivityResumed(activity: Activity) = Unit

            override fun onActivityPaused(activity: Activity) = Unit

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }

    private fun launchHotStart() {
        // Both conditions are read again when the posted task runs, not when it was queued.
        if (!hotStartPending || !isPrivacyAgreed()) {
            return
        }
        // NEW_TASK is required when starting from the application context, and together with
        // CLEAR_TASK it finishes the task's existing activities, leaving the splash as the only
        // screen.
        startActivity(
            Intent(this, SplashActivity::class.java)
                .putExtra(SplashActivity.EXTRA_HOT_START, true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }



    /**
     * Guarded by AdSdk.isInitialized(), so a repeated call after initialization skips init.
     */
    fun onPrivacyAgreementAccepted() {
        if (!AdSdk.isInitialized()) {
            init()
        }
    }

    private fun isDebuggable(): Boolean =
        (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    /**
     * A missing key reads as false, so a fresh install counts as not agreed.
     */
    private fun isPrivacyAgreed(): Boolean = getPrefs().getBoolean(Const.PRIVACY_AGREED, false)

    private fun getPrefs(): SharedPreferences {
        return getSharedPreferences(Const.PREF_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Builds the ad slot configuration and the SDK configuration, then passes both to
     * AdSdk.initialize.
     */
    private fun init() {
        val slotConfig = GroMoreSlotConfig.Builder()
            .setSplashCodeId("YOUR_SPLASH_CODE_ID")
            .setRewardCodeId("")
            .setFullScreenCodeId("YOUR_FULL_SCREEN_CODE_ID")
            .setBannerCodeId("")
            .build()

        // The feedback navigator ignores its second argument and opens FeedbackActivity from the
        // activity it receives.
        val config = AdConfig.Builder()
            .setAppId("YOUR_APP_ID")
            .setAppName(getString(R.string.app_name))
            .setDebug(false)
            .setLogEnabled(false)

            .setUseMediation(true)

            .setUmengAppKey("YOUR_UMENG_APP_KEY")    // 友盟 AppKey
            .setChannel(BuildConfig.MARKET_CHANNEL)          // 渠道号
            .setTrack(BuildConfig.TRACK)
            .setAppMark(BuildConfig.APP_MARK)

            .setSlotConfig(slotConfig)
            .setApiAppId("YOUR_API_APP_ID")

            .setFeedbackConfig(
                AdFeedbackConfig.Builder()
                    .setTriggerInterval(5)
                    .setNavigator { activity, _ ->
                        activity.startActivity(Intent(activity, FeedbackActivity::class.java))
                    }
                    .build()
            )
            .build()

        AdSdk.initialize(this, config)
    }
}
