/*
 * Handles the snooze, dismiss and disable actions for the alarm id carried in the intent. Disable
 * works even when the alarm is no longer stored: it stops the ringing service, cancels the
 * schedule by id, and updates storage only if a record exists. Snooze and dismiss need a stored
 * alarm. They stop the ringing service, then either reschedule for now plus the snooze minutes, or
 * cancel and save the alarm as disabled.
 */
package com.fenrizo.ptclock.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class AlarmActionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val alarmId = intent.getLongExtra(AlarmContract.EXTRA_ALARM_ID, -1L)
        // A missing extra reads as -1, and any id of 0 or below is ignored.
        if (alarmId <= 0) return

        Log.i(TAG, "Action received action=${intent.action} alarmId=$alarmId")
        if (intent.action == AlarmContract.ACTION_DISABLE) {
            val alarm = AlarmStorage.find(context, alarmId)
            disable(context, alarmId, alarm)
            return
        }

        val alarm = AlarmStorage.find(context, alarmId) ?: return
        context.stopService(Intent(context, AlarmRingService::class.java))

        when (intent.action) {
            AlarmContract.ACTION_SNOOZE -> snooze(context, alarm)
            AlarmContract.ACTION_DISMISS -> dismiss(context, alarm)
        }
    }

    private fun snooze(context: Context, alarm: ScheduledAlarm) {
        // A snooze setting that yields 0 minutes falls back to dismiss. Example: a setting whose
        // digits read 5 gives 5 × 60,000 = 300,000 ms from now.
        val minutes = alarm.snoozeMinutes()
        if (minutes <= 0L) {
            dismiss(context, alarm)
            return
        }

        val triggerAt = System.currentTimeMillis() + minutes * 60_000L
        val scheduled = AlarmScheduler.scheduleAt(context, alarm.id, triggerAt)
        // Storage is updated only when scheduling succeeded, so a failed schedule leaves the
        // stored alarm as it was.
        if (scheduled) {
            val snoozedAlarm = alarm.copy(enabled = true, triggerAtMillis = triggerAt)
            AlarmStorage.upsert(context, snoozedAlarm)
        }
    }

    private fun dismiss(context: Context, alarm: ScheduledAlarm) {
        AlarmScheduler.cancel(context, alarm.id)
        // Setting enabled to false and triggerAtMillis to 0 records that the alarm has no pending
        // trigger.
        AlarmStorage.upsert(context, alarm.copy(enabled = false, triggerAtMillis = 0L))
    }

    private fun disable(context: Context, alarmId: Long, alarm: ScheduledAlarm?) {
        context.stopService(Intent(context, AlarmRingService::class.java))
        AlarmScheduler.cancel(context, alarmId)
        if (alarm != null) {
            AlarmStorage.upsert(context, alarm.copy(enabled = false, triggerAtMillis = 0L))
        }
    }

    private companion object {
        const val TAG = "AlarmActionReceiver"
    }
}
