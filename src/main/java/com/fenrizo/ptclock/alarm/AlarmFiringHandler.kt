/*
 * Updates stored state after an alarm fires. A repeating alarm is rescheduled for its next
 * occurrence and saved; a one-time alarm is saved as disabled with no trigger time.
 */
package com.fenrizo.ptclock.alarm

import android.content.Context

object AlarmFiringHandler {
    private const val SKIP_CURRENT_RING_MS = 60 * 1000L

    fun markFired(context: Context, alarm: ScheduledAlarm) {
        if (alarm.isRepeating()) {
            // The search for the next occurrence starts one minute ahead, so the occurrence
            // ringing now is not picked again.
            val nextStartAt = System.currentTimeMillis() + SKIP_CURRENT_RING_MS
            val nextAlarm = AlarmScheduler.scheduleNext(context, alarm, nextStartAt)
            // If scheduleNext returns null, the stored alarm is left unchanged.
            if (nextAlarm != null) {
                AlarmStorage.upsert(context, nextAlarm)
            }
            return
        }

        AlarmStorage.upsert(context, alarm.copy(enabled = false, triggerAtMillis = 0L))
    }
}
