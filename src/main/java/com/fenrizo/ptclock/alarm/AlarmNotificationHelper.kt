/*
 * Maps an alarm id to a stable notification id and cancels the upcoming-alarm notification that
 * uses that id.
 */
package com.fenrizo.ptclock.alarm

import android.app.NotificationManager
import android.content.Context

object AlarmNotificationHelper {
    fun showUpcoming(context: Context, alarm: ScheduledAlarm) {
        cancelUpcoming(context, alarm.id)
    }

    fun cancelUpcoming(context: Context, alarmId: Long) {
        notificationManager(context).cancel(upcomingNotificationId(alarmId))
    }

    private fun notificationManager(context: Context): NotificationManager {
        return context.getSystemService(NotificationManager::class.java)
    }

    private fun upcomingNotificationId(alarmId: Long): Int {
        // Example: alarm id 5 folds to 5, and 5 XOR 17301 gives 17296.
        return requestCode(alarmId, 0) xor AlarmContract.UPCOMING_NOTIFICATION_BASE_ID
    }

    private fun requestCode(alarmId: Long, offset: Int): Int {
        // Folds the 64-bit id into 32 bits by XORing the high half into the low half, then masks
        // off the sign bit so the result is never negative.
        val base = alarmId xor (alarmId ushr 32)
        return (base.toInt() xor offset) and Int.MAX_VALUE
    }
}
