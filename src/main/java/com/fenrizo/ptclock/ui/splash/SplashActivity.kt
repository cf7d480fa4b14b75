/*
 * Runs the launch screen: it gates startup on a stored privacy consent, then animates a progress
 * bar while polling the ad SDK's readiness, and finally shows one or more splash ads before
 * opening MainActivity. Every timer and callback runs on mainHandler, so the shared flags
 * (navigationTriggered, canLoadSplash, splashVisible, splashShowPending) are read and written on
 * the main thread. The flow is checkStatus, then startStartupSequence, then
 * waitForAdConfigAndShowSplash, then finishProgressAndShowSplash, then showSplashSequence, which
 * calls showSplashAd once per ad key and finally navigateNext. proceedWithoutAd and the timeouts
 * skip to navigation, and navigateNext runs its body at most once because navigationTriggered
 * latches.
 */
package com.fenrizo.ptclock.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.view.OneShotPreDrawListener
import com.amap.api.location.AMapLocationClient
import com.amap.api.maps.MapsInitializer
import com.amap.api.navi.NaviSetting
import com.amap.api.services.core.ServiceSettings
import com.fenrizo.ads.AdCallback
import com.fenrizo.ads.AdError
import com.fenrizo.ads.AdHandle
import com.fenrizo.ads.AdScene
import com.fenrizo.ads.AdSdk
import com.fenrizo.ptclock.MainApplication
import com.fenrizo.ptclock.R
import com.fenrizo.ptclock.ads.AdKeys
import com.fenrizo.ptclock.dialog.PrivacyDialog
import com.fenrizo.ptclock.ui.main.activity.AgreementActivity
import com.fenrizo.ptclock.ui.main.activity.MainActivity
import com.fenrizo.ptclock.ui.main.base.BaseActivity
import com.fenrizo.ptclock.ui.main.base.Const
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min

class SplashActivity : BaseActivity() {

    private val TAG = "GroMoreSplash"

    private var loadingRoot: View? = null
    private var splashContainer: FrameLayout? = null
    private var progressBar: ProgressBar? = null

    private var privacyDialog: PrivacyDialog? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Cleared on navigation, on proceeding without an ad and in onDestroy, so any poll or callback
     * still queued sees it and stops.
     */
    private var canLoadSplash = false
    /**
     * Read from the launching intent's EXTRA_HOT_START; it picks the single hot-start key instead
     * of the cold list and arms a display cap once the ad is shown.
     */
    private var isHotStart = false

    /**
     * Keeps startStartupSequence to one run even if consent is given more than once.
     */
    private var startupStarted = false
    private var startupStartElapsedTime = 0L

    /**
     * Upper bound on the wait for ad readiness, enforced both by startupTimeoutRunnable and by the
     * elapsed check inside the config poll.
     */
    private val STARTUP_TIMEOUT_MS = 8_000L
    private val HOT_SPLASH_TIMEOUT_MS = 8_000L
    /**
     * Per-ad limit on load-to-render time; the timer is cancelled when onRendered arrives, so it
     * does not cap display time.
     */
    private val SPLASH_TIMEOUT_MS = 6_000L

    private val AD_CONFIG_POLL_MS = 120L
    private val PROGRESS_TICK_MS = 120L
    private val PROGRESS_COMPLETE_TICK_MS = 24L
    /**
     * The fake bar stops here until real readiness lets completeProgressRunnable push it to 100.
     */
    private val MAX_FAKE_PROGRESS = 92

    private var currentProgress = 0
    private var navigationTriggered = false
    private var splashVisible = false
    /**
     * Set while a pre-draw listener is queued for the current ad, so a second onRendered cannot
     * queue another show.
     */
    private var splashShowPending = false

    /**
     * Cold starts show these in order: index 0 first, then index 1 once the first completes.
     */
    private val COLD_SPLASH_KEYS = listOf(
        AdKeys.SPLASH_SINGLE,
        AdKeys.SPLASH_DOUBLE
    )

    private var splashAdHandle: AdHandle? = null

    /**
     * Each 120 ms tick advances the bar by nextFakeProgress until it reaches 92, then keeps
     * rescheduling without changing it until stopped or until navigation or a visible splash ends
     * it.
     */
    private val fakeProgressRunnable = object : Runnable {
        override fun run() {
            if (navigationTriggered || splashVisible || progressBar == null) {
                return
            }

            if (currentProgress < MAX_FAKE_PROGRESS) {
                currentProgress = nextFakeProgress(currentProgress)
                progressBar?.progress = currentProgress
            }

            mainHandler.postDelayed(this, PROGRESS_TICK_MS)
        }
    }

    /**
     * Adds 4 every 24 ms; from 92 the bar goes to 96, then to 100, and the tick after that starts
     * the splash sequence, about 72 ms in all.
     */
    private val completeProgressRunnable = object : Runnable {
        override fun run() {
            if (navigationTriggered || splashVisible || progressBar == null) {
                return
            }

            if (currentProgress < 100) {
                currentProgress = min(100, currentProgress + 4)
                progressBar?.progress = currentProgress
                mainHandler.postDelayed(this, PROGRESS_COMPLETE_TICK_MS)
            } else {
                showSplashSequence()
            }
        }
    }

    private val startupTimeoutRunnable = Runnable {
        proceedWithoutAd()
    }

    /**
     * Caps how long a hot-start ad may stay on screen after onShown; it only acts if that ad is
     * still visible and navigation has not started.
     */
    private val hotSplashTimeoutRunnable = Runnable {
        if (isHotStart && !navigationTriggered && splashVisible) {
            Log.w(TAG, "hot splash display timeout, continue to main")
            splashVisible = false
            destroyAllSplashAds()
            hideSplashContainer()
            navigateNext()
        }
    }

    /**
     * Both hooks return false, so BaseActivity's ad hooks are turned off on this screen.
     */
    override fun shouldShowAd(): Boolean = false

    override fun shouldShowReturnAd(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        isHotStart = intent.getBooleanExtra(EXTRA_HOT_START, false)

        setContentView(R.layout.activity_initial)

        bindViews()
        checkStatus()
    }

    private fun bindViews() {
        loadingRoot = findViewById(R.id.layout_loading)
        splashContainer = findViewById(R.id.fl_splash_container)
        progressBar = findViewById(R.id.pb_initial)

        progressBar?.progress = 0
    }

    private fun checkStatus() {
        if (!isPrivacyAgreed()) {
            showPrivacyDialog()
        } else {
            startStartupSequence()
        }
    }

    private fun isPrivacyAgreed(): Boolean {
        return getPrefs().getBoolean(Const.PRIVACY_AGREED, false)
    }

    private fun getPrefs() = getSharedPreferences(Const.PREF_NAME, MODE_PRIVATE)

    /**
     * Resets state and clears leftovers before starting, so a restart begins from an empty
     * container and no stale timers.
     */
    private fun startStartupSequence() {
        if (startupStarted) return
        startupStarted = true

        navigationTriggered = false
        splashVisible = false
        canLoadSplash = true

        startupStartElapsedTime = SystemClock.elapsedRealtime()

        // 启动流程开始时，进度从 0 开始。
        currentProgress = 0
        progressBar?.progress = 0
        loadingRoot?.visibility = View.VISIBLE

        destroyAllSplashAds()
        hideSplashContainer()
        removeSplashCallbacks()

        // Consent must reach the map SDKs and the application before the ad poll starts, which is
        // why these two calls come before the timers.
        applyPrivacyConsent()
        initSdkAfterPrivacyAgreed()

        startFakeProgress()
        // If the ad config is ready and enabled but the SDK never reports ready, the poll keeps
        // running without an elapsed check, so this runnable is what ends the wait after 8
        // seconds.
        mainHandler.postDelayed(startupTimeoutRunnable, STARTUP_TIMEOUT_MS)

        waitForAdConfigAndShowSplash()
    }

    private fun applyPrivacyConsent() {
        // 同步通知高德各 SDK 隐私授权。
        MapsInitializer.updatePrivacyAgree(this, true)
        MapsInitializer.updatePrivacyShow(this, true, true)
        ServiceSettings.updatePrivacyAgree(this, true)
        ServiceSettings.updatePrivacyShow(this, true, true)
        AMapLocationClient.updatePrivacyAgree(this, true)
        AMapLocationClient.updatePrivacyShow(this, true, true)
        NaviSetting.updatePrivacyShow(this, true, true)
        NaviSetting.updatePrivacyAgree(this, true)
    }

    private fun initSdkAfterPrivacyAgreed() {
        val app = application as? MainApplication ?: return
        app.onPrivacyAgreementAccepted()
    }

    /**
     * Polls every 120 ms on the main thread, and each run re-checks the guards so that it stops
     * once navigation starts or splash loading is disabled.
     */
    private fun waitForAdConfigAndShowSplash() {
        if (!isActivityAlive() || navigationTriggered || !canLoadSplash) {
            return
        }

        if (AdSdk.isAdConfigReady()) {
            Log.d(
                TAG,
                "ad config ready: enabled=${AdSdk.isAdsEnabled()}, sdkReady=${AdSdk.isReady()}, mode=${AdSdk.getAdMode()}"
            )

            // The config says ads are off, so the screen skips straight to the main screen.
            if (!AdSdk.isAdsEnabled()) {
                proceedWithoutAd()
                return
            }

            if (AdSdk.isReady()) {
                finishProgressAndShowSplash()
            } else {
                mainHandler.postDelayed({
                    waitForAdConfigAndShowSplash()
                }, AD_CONFIG_POLL_MS)
            }
        } else {
            // The elapsed time since startupStartElapsedTime is the config-wait deadline; at or
            // after 8000 ms it gives up and continues without an ad.
            val elapsed = SystemClock.elapsedRealtime() - startupStartElapsedTime
            if (elapsed >= STARTUP_TIMEOUT_MS) {
                Log.w(TAG, "ad config wait timeout")
                proceedWithoutAd()
            } else {
                mainHandler.postDelayed({
                    waitForAdConfigAndShowSplash()
                }, AD_CONFIG_POLL_MS)
            }
        }
    }

    /**
     * After this point the startup timeout is cancelled, so only the per-ad timeouts can move the
     * flow on.
     */
    private fun finishProgressAndShowSplash() {
        if (splashVisible || navigationTriggered || !canLoadSplash) {
            return
        }

        stopFakeProgress()
        mainHandler.removeCallbacks(startupTimeoutRunnable)
        mainHandler.removeCallbacks(completeProgressRunnable)

        // 从当前假进度逐步补到 100，再开始展示开屏。
        mainHandler.post(completeProgressRunnable)
    }

    /**
     * Recursion through onComplete steps through the keys; once index passes the last key,
     * navigation follows, whether each ad showed, failed or timed out.
     */
    private fun showSplashSequence(index: Int = 0) {
        if (!isActivityAlive() || navigationTriggered || !canLoadSplash) {
            return
        }

        val publicKeys = if (isHotStart) {
            listOf(AdKeys.SPLASH_HOT_START)
        } else {
            COLD_SPLASH_KEYS
        }

        if (index >= publicKeys.size) {
            navigateNext()
            return
        }

        showSplashAd(
            adKey = publicKeys[index],
            index = index,
            onComplete = {
                showSplashSequence(index + 1)
            }
        )
    }

    /**
     * Shows one ad and calls onComplete exactly once, whether it closes, is skipped, errors, times
     * out or throws. The shared completed flag is what keeps the later signals from firing
     * onComplete again.
     */
    private fun showSplashAd(
        adKey: String,
        index: Int,
        onComplete: () -> Unit
    ) {
        val container = splashContainer ?: run {
            onComplete()
            return
        }

        if (!isActivityAlive() || navigationTriggered || !canLoadSplash) {
            onComplete()
            return
        }

        // Clears any previous ad handle and views so only the current ad owns the container.
        destroyAllSplashAds()

        container.removeAllViews()
        container.visibility = View.INVISIBLE

        val completed = AtomicBoolean(false)

        val timeoutRunnable = Runnable {
            Log.d(TAG, "splash timeout: adKey=$adKey")
            completeSplashAd(completed, onComplete)
        }

        // If onRendered does not arrive within 6 seconds, this moves on to the next key.
        mainHandler.postDelayed(timeoutRunnable, SPLASH_TIMEOUT_MS)

        try {
            Log.d(TAG, "load splash start: index=$index, adKey=$adKey")

            var handle: AdHandle? = null

            handle = AdSdk.manager().load(
                activity = this,
                scene = AdScene.splash(null),
                publicAdKey = adKey,
                callback = object : AdCallback {
                    override fun onRendered(width: Float, height: Float) {
                        Log.d(
                            TAG,
                            "splash rendered: adKey=$adKey, width=$width, height=$height"
                        )

                        mainHandler.removeCallbacks(timeoutRunnable)
                        // Posting defers the show to a later main-loop pass instead of running it
                        // inside the SDK callback.
                        mainHandler.post {
                            showLoadedSplashAd(
                                container = container,
                                handle = handle,
                                adKey = adKey,
                                completed = completed,
                                onComplete = onComplete
                            )
                        }
                    }

                    override fun onShown() {
                        Log.d(TAG, "splash shown: adKey=$adKey")
                        // Only hot starts get a display cap; cold-start ads stay until they close
                        // or are skipped.
                        if (isHotStart) {
                            mainHandler.removeCallbacks(hotSplashTimeoutRunnable)
                            mainHandler.postDelayed(
                                hotSplashTimeoutRunnable,
                                HOT_SPLASH_TIMEOUT_MS
                            )
                        }
                    }

                    override fun onClicked() {
                        Log.d(TAG, "splash clicked: adKey=$adKey")
                    }

                    override fun onClosed() {
                        Log.d(TAG, "splash closed: adKey=$adKey")
                        completeSplashAd(completed, onComplete)
                    }

                    override fun onSkipped() {
                        Log.d(TAG, "splash skipped: adKey=$adKey")
                        completeSplashAd(completed, onComplete)
                    }

                    override fun onError(error: AdError?) {
                        Log.e(
                            TAG,
                            "splash error: adKey=$adKey, code=${error?.code}, message=${error?.message}"
                        )
                        completeSplashAd(completed, onComplete)
                    }
                }
            )

            // If the ad already completed during load, for example through an error, the returned
            // handle is destroyed rather than kept.
            if (completed.get()) {
                handle?.destroy()
            } else {
                splashAdHandle = handle
            }

        } catch (t: Throwable) {
            Log.e(TAG, "show splash failed: adKey=$adKey", t)
            completeSplashAd(completed, onComplete)
        }
    }

    /**
     * Readies the screen for the ad, then waits for the next pre-draw pass before calling show,
     * because the container's size and visibility are only reliable after layout.
     */
    private fun showLoadedSplashAd(
        container: FrameLayout,
        handle: AdHandle?,
        adKey: String,
        completed: AtomicBoolean,
        onComplete: () -> Unit
    ) {
        if (completed.get() || navigationTriggered || !isActivityAlive() || !canLoadSplash) {
            return
        }

        if (splashShowPending) {
            return
        }

        // 开屏真正准备展示前，再停止假进度并补到 100%。
        stopFakeProgress()
        currentProgress = 100
        progressBar?.progress = 100
        // Hiding the loading layout and bringing the container to the front makes the ad the
        // topmost view.
        loadingRoot?.visibility = View.GONE

        splashShowPending = true

        container.visibility = View.VISIBLE
        container.bringToFront()

        // The listener runs once just before the next draw; requestLayout below makes sure that a
        // pass happens.
        OneShotPreDrawListener.add(container) {
            splashShowPending = false

            val size = "${container.width}x${container.height}"
            val show = container.isShown
            // A container that is not shown or has a zero width or height cannot host the ad, so
            // that case counts as a completion and the sequence moves on.
            val hasSize = container.width > 0 && container.height > 0

            Log.d(
                TAG,
                "show splash: adKey=$adKey, container=$size, shown=$show"
            )

            if (!completed.get() && !navigationTriggered && isActivityAlive() && canLoadSplash && show && hasSize && handle != null && !handle.isDestroyed) {
                // Set before show so that proceedWithoutAd and the fake-progress ticks stay out
                // while the ad is on screen.
                splashVisible = true

                val displayed = handle.show(this, container)

                // A false result, or completion during show, is handled like an error and the
                // sequence continues.
                if (displayed && !completed.get()) {
                    layoutSplashContainerImmediately(container)
                } else {
                    splashVisible = false
                    completeSplashAd(completed, onComplete)
                }
                return@add
            } else if (!completed.get()) {
                completeSplashAd(completed, onComplete)
            }
        }

        container.requestLayout()
    }

    /**
     * Re-measures at the container's current exact size and lays it out at once, so views just
     * added by show are sized without waiting for another layout pass; a zero size skips this.
     */
    private fun layoutSplashContainerImmediately(container: FrameLayout) {
        val width = container.width
        val height = container.height
        if (width <= 0 || height <= 0) return

        container.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        container.layout(
            container.left,
            container.top,
            container.left + width,
            container.top + height
        )
    }

    /**
     * The compareAndSet lets only the first caller through; later close, skip, error or timeout
     * signals for the same ad return here.
     */
    private fun completeSplashAd(
        completed: AtomicBoolean,
        onComplete: () -> Unit
    ) {
        if (!completed.compareAndSet(false, true)) {
            return
        }

        mainHandler.removeCallbacks(hotSplashTimeoutRunnable)

        splashVisible = false
        destroyAllSplashAds()
        hideSplashContainer()

        // onComplete runs only after the ad and container are cleared, so the next ad starts on an
        // empty container.
        onComplete()
    }

    /**
     * Does nothing while an ad is visible, so the startup timeout cannot cut off a splash already
     * on screen.
     */
    private fun proceedWithoutAd() {
        if (navigationTriggered || splashVisible) {
            return
        }

        canLoadSplash = false
        removeSplashCallbacks()
        destroyAllSplashAds()
        hideSplashContainer()

        currentProgress = 100
        progressBar?.progress = 100

        // The short delay leaves the bar at 100 for 150 ms before the screen changes.
        mainHandler.postDelayed({
            navigateNext()
        }, 150L)
    }

    /**
     * Latches navigationTriggered first, so every later timer or callback returns early and
     * MainActivity is started at most once.
     */
    private fun navigateNext() {
        if (navigationTriggered || !isActivityAlive()) {
            return
        }

        navigationTriggered = true
        canLoadSplash = false
        splashVisible = false

        removeSplashCallbacks()
        destroyAllSplashAds()
        hideSplashContainer()

        startActivity(Intent(this, MainActivity::class.java))
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        finish()
    }

    private fun startFakeProgress() {
        stopFakeProgress()
        mainHandler.post(fakeProgressRunnable)
    }

    private fun stopFakeProgress() {
        mainHandler.removeCallbacks(fakeProgressRunnable)
    }

    private fun removeSplashCallbacks() {
        mainHandler.removeCallbacks(fakeProgressRunnable)
        mainHandler.removeCallbacks(completeProgressRunnable)
        mainHandler.removeCallbacks(startupTimeoutRunnable)
        mainHandler.removeCallbacks(hotSplashTimeoutRunnable)
    }

    /**
     * Growth slows in bands: 0, 8, 16, 24, then 32; then +5 up to 57; then +3 up to 78; then +1
     * until the cap of 92.
     */
    private fun nextFakeProgress(value: Int): Int {
        return when {
            value < 25 -> min(MAX_FAKE_PROGRESS, value + 8)
            value < 55 -> min(MAX_FAKE_PROGRESS, value + 5)
            value < 78 -> min(MAX_FAKE_PROGRESS, value + 3)
            else -> min(MAX_FAKE_PROGRESS, value + 1)
        }
    }

    private fun isActivityAlive(): Boolean {
        return !isFinishing && !isDestroyed
    }

    private fun destroyAllSplashAds() {
        splashAdHandle?.destroy()
        splashAdHandle = null
    }

    /**
     * Clearing splashShowPending here lets a later ad queue its own pre-draw show.
     */
    private fun hideSplashContainer() {
        splashShowPending = false
        splashContainer?.visibility = View.INVISIBLE
        splashContainer?.removeAllViews()
    }

    /**
     * The null check stops a second dialog from stacking on the first.
     */
    private fun showPrivacyDialog() {
        if (privacyDialog != null) {
            return
        }

        privacyDialog = PrivacyDialog(this).apply {
            setOnPrivacyListener(object : PrivacyDialog.OnPrivacyListener {
                override fun onAgree() {
                    dismissPrivacyDialog()
                    // Consent is saved before startup begins, so the next launch skips the dialog.
                    getPrefs().edit().putBoolean(Const.PRIVACY_AGREED, true).apply()
                    startStartupSequence()
                }

                override fun onDisagree() {
                    dismissPrivacyDialog()
                    // Refusal closes every activity in this task instead of continuing without
                    // consent.
                    finishAffinity()
                }

                override fun onPrivacyClick() {
                    AgreementActivity.startPrivacy(this@SplashActivity)
                }

                override fun onUserAgreementClick() {
                    AgreementActivity.startUserAgreement(this@SplashActivity)
                }
            })
            show()
        }
    }

    private fun dismissPrivacyDialog() {
        privacyDialog?.dismiss()
        privacyDialog = null
    }

    /**
     * Clearing canLoadSplash first makes any queued poll, show or completion return once the
     * screen is destroyed.
     */
    override fun onDestroy() {
        canLoadSplash = false
        removeSplashCallbacks()
        destroyAllSplashAds()
        dismissPrivacyDialog()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_HOT_START = "extra_hot_start"
    }
}
