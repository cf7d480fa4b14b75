/*
 * Receives the scheduled alarm broadcast and looks up the alarm by id. If the alarm exists and is
 * still enabled, it starts AlarmRingService in the foreground with the RING action and the same
 * id.
 */
package com.fenrizo.ptclock.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.content.ContextCompat

class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val alarmId = intent.getLongExtra(AlarmContract.EXTRA_ALARM_ID, -1L)
        if (alarmId <= 0) return

        val alarm = AlarmStorage.find(context, alarmId) ?: return
        // A disabled alarm is skipped, so a broadcast still delivered after disabling does not
        // ring.
        if (!alarm.enabled) {
            Log.i(TAG, "Ignore disabled alarm id=$alarmId")
            return
        }

        Log.i(TAG, "Alarm fired id=$alarmId time=${alarm.time}")
        val ringIntent = Intent(context, AlarmRingService::class.java)
            .setAction(AlarmContract.ACTION_RING)
            .putExtra(AlarmContract.EXTRA_ALARM_ID, alarmId)
        // The platform can refuse a foreground service start, for example under background start
        // limits; the error is only logged and no retry is made here.
        try {
            ContextCompat.startForegroundService(context, ringIntent)
        } catch (e: Throwable) {
            Log.e(TAG, "Failed to start alarm foreground service from receiver", e)
        }
    }

    private companion object {
        const val TAG = "AlarmReceiver"
    }
}
