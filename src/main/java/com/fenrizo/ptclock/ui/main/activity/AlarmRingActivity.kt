/*
 * Shows a ringing alarm as a transparent, top-anchored banner that can appear over the lock screen
 * and wake the display. The alarm id comes from the launching intent and is looked up in
 * AlarmStorage. It starts AlarmRingService, then fills the time and buttons. Snooze and dismiss
 * are sent as broadcasts to AlarmActionReceiver, after which the task is closed. The lock-screen
 * setup runs before super.onCreate, and the window is reshaped after the content is set.
 */
package com.fenrizo.ptclock.ui.main.activity

import android.app.KeyguardManager
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.fenrizo.ptclock.alarm.AlarmActionReceiver
import com.fenrizo.ptclock.alarm.AlarmContract
import com.fenrizo.ptclock.alarm.AlarmRingService
import com.fenrizo.ptclock.alarm.AlarmStorage
import com.fenrizo.ptclock.alarm.snoozeMinutes
import com.fenrizo.ptclock.databinding.ActivityAlarmRingBinding
import com.fenrizo.ptclock.ui.main.base.BaseActivity

class AlarmRingActivity : BaseActivity() {
    private lateinit var binding: ActivityAlarmRingBinding
    /**
     * Stays -1 until bindAlarm reads an intent. The button handlers read this field when clicked,
     * so they always act on the most recently bound alarm.
     */
    private var alarmId: Long = -1L

    override fun onCreate(savedInstanceState: Bundle?) {
        showOnLockScreen()
        super.onCreate(savedInstanceState)
        binding = ActivityAlarmRingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        configureOverlayWindow()
        bindAlarm(intent)
    }

    /**
     * Replaces the stored intent so a later getIntent returns this one, then rebinds and starts
     * the service again for the new id.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        bindAlarm(intent)
    }

    override fun shouldShowAd(): Boolean = true

    override fun shouldShowReturnAd(): Boolean = true

    /**
     * Back presses are ignored, so the page closes only through snooze, dismiss, or a missing
     * alarm.
     */
    @Deprecated("Keep the alarm page visible until the user chooses an action.")
    override fun onBackPressed() = Unit

    private fun bindAlarm(intent: Intent) {
        alarmId = intent.getLongExtra(AlarmContract.EXTRA_ALARM_ID, -1L)
        // A missing extra yields -1, which is looked up like any other id. If no alarm is found,
        // the activity closes before any service is started.
        val alarm = AlarmStorage.find(this, alarmId) ?: run {
            finish()
            return
        }

        startAlarmService()
        binding.tvAlarmTime.text = alarm.time
        binding.tvAlarmDetail.text = "闹钟"
        // The snooze button is hidden when snoozeMinutes is zero or negative, leaving only
        // dismiss.
        binding.btnSnooze.isVisible = alarm.snoozeMinutes() > 0L
        binding.btnSnooze.setOnClickListener { sendAlarmAction(AlarmContract.ACTION_SNOOZE) }
        binding.btnDismiss.setOnClickListener { sendAlarmAction(AlarmContract.ACTION_DISMISS) }
    }

    private fun startAlarmService() {
        val serviceIntent = Intent(this, AlarmRingService::class.java)
            .setAction(AlarmContract.ACTION_RING)
            .putExtra(AlarmContract.EXTRA_ALARM_ID, alarmId)
            .putExtra(AlarmContract.EXTRA_SHOW_OVERLAY, false)
        // ContextCompat uses startForegroundService on Android O and later, and plain startService
        // on earlier versions.
        ContextCompat.startForegroundService(this, serviceIntent)
    }

    private fun configureOverlayWindow() {
        // A transparent background with zero dim, top gravity, full width and wrap-content height
        // leaves whatever is behind the banner visible and undimmed.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setDimAmount(0f)
        window.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    private fun showOnLockScreen() {
        window.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
        )
        // From API 27, activity methods replace the deprecated window flags. The keyguard
        // dismissal request passes no callback, so its outcome is not checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
            getSystemService(KeyguardManager::class.java).requestDismissKeyguard(this, null)
        } else {
            @Suppress("DEPRECATION")
            window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            )
        }
    }

    private fun sendAlarmAction(action: String) {
        sendBroadcast(
            Intent(this, AlarmActionReceiver::class.java)
                .setAction(action)
                .putExtra(AlarmContract.EXTRA_ALARM_ID, alarmId)
        )
        // Removes the whole task rather than only finishing, so the ring page does not stay in the
        // recent tasks list.
        finishAndRemoveTask()
    }
}
