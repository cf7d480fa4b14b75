/*
 * Schedules, reschedules and cancels exact alarms through AlarmManager, and computes each alarm's
 * next firing time from its stored "HH:mm" time, optional "yyyy/MM/dd" date and repeat label.
 * scheduleAt registers one alarm-clock entry and two exact wake-up backups for the same instant,
 * and cancel clears every PendingIntent that scheduleAt or the ACTION_RING_BACKUP broadcast can
 * leave behind. The matching works because each operation is rebuilt from the alarm id, with the
 * same component, action and request code, so AlarmManager treats it as the same PendingIntent.
 * rescheduleAll reads AlarmStorage, re-arms or disables each alarm, and writes the list back only
 * when a trigger time or enabled flag changed.
 */
package com.fenrizo.ptclock.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import com.fenrizo.ptclock.ui.main.activity.AlarmRingActivity
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

object AlarmScheduler {

    private const val TAG = "AlarmScheduler"
    /**
     * Request-code offsets keep the PendingIntents for one alarm apart. For alarmId 7 the
     * broadcast uses 7, the show intent 100007, the backup broadcast 200007, the service 300007
     * and the ring activity 400007.
     */
    private const val SHOW_REQUEST_OFFSET = 100_000
    private const val ACTIVITY_REQUEST_OFFSET = 400_000
    private const val BACKUP_REQUEST_OFFSET = 200_000
    private const val SERVICE_REQUEST_OFFSET = 300_000
    private val timeFormatter = DateTimeFormatter.ofPattern("HH:mm", Locale.CHINA)
    private val dateFormatter = DateTimeFormatter.ofPattern("yyyy/MM/dd", Locale.CHINA)

    /**
     * Below Android S exact alarms need no permission, so the answer is true. From S on, any
     * exception from AlarmManager is reported as false.
     */
    fun canScheduleExactAlarms(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true
        }
        return runCatching {
            alarmManager(context).canScheduleExactAlarms()
        }.getOrDefault(false)
    }

    /**
     * Returns null below S, where no exact-alarm permission screen exists. Otherwise it targets
     * this app's package, so the settings screen opens on its entry.
     */
    fun exactAlarmSettingsIntent(context: Context): Intent? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return null
        }
        return Intent(
            Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
            Uri.parse("package:${context.packageName}")
        )
    }

    /**
     * Returns null when no future time exists or nothing could be registered. On success it
     * returns a copy that is enabled and carries the new trigger time, and it posts the upcoming
     * notification; the caller must persist that copy.
     */
    fun scheduleNext(
        context: Context,
        alarm: ScheduledAlarm,
        fromMillis: Long = System.currentTimeMillis()
    ): ScheduledAlarm? {
        val triggerAt = nextTriggerMillis(alarm, fromMillis) ?: return null
        if (!scheduleAt(context, alarm.id, triggerAt)) {
            return null
        }
        return alarm
            .copy(
                enabled = true,
                triggerAtMillis = triggerAt
            )
            .also { AlarmNotificationHelper.showUpcoming(context, it) }
    }

    fun scheduleAt(
        context: Context,
        alarmId: Long,
        triggerAtMillis: Long
    ): Boolean {
        // Without the exact-alarm permission none of the three registrations are attempted.
        if (!canScheduleExactAlarms(context)) {
            return false
        }
        // Clears earlier registrations for this id so a rescheduled alarm leaves no stale trigger
        // at the old time.
        cancel(context, alarmId)
        val alarmManager = alarmManager(context)
        val ringPendingIntent = alarmRingActivityOperation(
            context = context,
            alarmId = alarmId,
            requestOffset = ACTIVITY_REQUEST_OFFSET
        )
        val showPendingIntent = alarmRingActivityOperation(
            context = context,
            alarmId = alarmId,
            requestOffset = SHOW_REQUEST_OFFSET
        )
        val backupPendingIntent = alarmBroadcastOperation(
            context = context,
            alarmId = alarmId
        )
        val servicePendingIntent = alarmServiceOperation(
            context = context,
            alarmId = alarmId,
            requestOffset = SERVICE_REQUEST_OFFSET
        )
        // setAlarmClock fires ringPendingIntent at the trigger time; showPendingIntent is what the
        // system opens when the user taps the upcoming-alarm indicator.
        val primaryScheduled = runCatching {
            alarmManager.setAlarmClock(
                AlarmManager.AlarmClockInfo(triggerAtMillis, showPendingIntent),
                ringPendingIntent
            )
        }.onFailure { throwable ->
            Log.e(TAG, "setAlarmClock failed alarmId=$alarmId triggerAtMillis=$triggerAtMillis", throwable)
        }.isSuccess
        // Each registration runs in its own runCatching, so one failure neither stops the others
        // nor throws.
        val backupScheduled = runCatching {
            scheduleExact(alarmManager, triggerAtMillis, backupPendingIntent)
        }.onFailure { throwable ->
            Log.e(TAG, "schedule broadcast backup failed alarmId=$alarmId triggerAtMillis=$triggerAtMillis", throwable)
        }.isSuccess
        val serviceScheduled = runCatching {
            scheduleExact(alarmManager, triggerAtMillis, servicePendingIntent)
        }.onFailure { throwable ->
            Log.e(TAG, "schedule service backup failed alarmId=$alarmId triggerAtMillis=$triggerAtMillis", throwable)
        }.isSuccess
        Log.i(TAG, "scheduleAt alarmId=$alarmId triggerAtMillis=$triggerAtMillis alarmClock=$primaryScheduled broadcastBackup=$backupScheduled serviceBackup=$serviceScheduled")
        // True when at least one of the three paths was accepted, even if the others failed.
        return primaryScheduled || backupScheduled || serviceScheduled
    }

    private fun scheduleExact(
        alarmManager: AlarmManager,
        triggerAtMillis: Long,
        operation: PendingIntent
    ) {
        // RTC_WAKEUP takes wall-clock epoch millis and wakes the device; the AllowWhileIdle
        // variant may also fire during Doze.
        alarmManager.setExactAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP,
            triggerAtMillis,
            operation
        )
    }

    /**
     * Every cancel call rebuilds its PendingIntent with the same component, action and request
     * code used at registration, and each one is wrapped on its own so a failure does not skip the
     * rest.
     */
    fun cancel(context: Context, alarmId: Long) {
        runCatching {
            alarmManager(context).cancel(
                alarmServiceOperation(
                    context = context,
                    alarmId = alarmId,
                    requestOffset = SERVICE_REQUEST_OFFSET
                )
            )
        }
        runCatching {
            alarmManager(context).cancel(
                alarmBroadcastOperation(
                    context = context,
                    alarmId = alarmId
                )
            )
        }
        runCatching {
            alarmManager(context).cancel(
                alarmRingActivityOperation(
                    context = context,
                    alarmId = alarmId,
                    requestOffset = ACTIVITY_REQUEST_OFFSET
                )
            )
        }
        runCatching {
            alarmManager(context).cancel(
                alarmRingActivityOperation(
                    context = context,
                    alarmId = alarmId,
                    requestOffset = SHOW_REQUEST_OFFSET
                )
            )
        }
        // scheduleAt never registers this ACTION_RING_BACKUP broadcast, but it is cleared here so
        // that none with this id stays scheduled.
        runCatching {
            alarmManager(context).cancel(
                alarmLegacyBackupOperation(
                    context = context,
                    alarmId = alarmId
                )
            )
        }
        AlarmNotificationHelper.cancelUpcoming(context, alarmId)
    }

    /**
     * Missing exact-alarm permission leaves enabled alarms untouched and not persisted. A future
     * trigger is re-registered unchanged. A past or zero trigger is advanced with scheduleNext,
     * and an alarm that cannot be advanced is saved as disabled with trigger 0.
     */
    fun rescheduleAll(context: Context) {
        val storedAlarms = AlarmStorage.load(context)
        var changed = false
        val canSchedule = canScheduleExactAlarms(context)
        val now = System.currentTimeMillis()
        val updatedAlarms = storedAlarms.map { alarm ->
            when {
                !alarm.enabled -> {
                    cancel(context, alarm.id)
                    alarm
                }

                !canSchedule -> {
                    alarm
                }

                alarm.triggerAtMillis > now -> {
                    if (scheduleAt(context, alarm.id, alarm.triggerAtMillis)) {
                        AlarmNotificationHelper.showUpcoming(context, alarm)
                    }
                    alarm
                }

                else -> {
                    // changed is set only when the new time differs from the stored one, so
                    // re-registering the same time does not rewrite storage.
                    scheduleNext(context, alarm).also { updated ->
                        if (updated != null && updated.triggerAtMillis != alarm.triggerAtMillis) {
                            changed = true
                        }
                    } ?: alarm.copy(
                        enabled = false,
                        triggerAtMillis = 0L
                    ).also { changed = true }
                }
            }
        }
        // Saving happens only when a time or flag actually changed.
        if (changed) {
            AlarmStorage.save(context, updatedAlarms)
        }
    }

    /**
     * Works in the device's default zone. An unparsable time returns null, and an unparsable date
     * is treated as no date.
     */
    fun nextTriggerMillis(alarm: ScheduledAlarm, fromMillis: Long = System.currentTimeMillis()): Long? {
        val zoneId = ZoneId.systemDefault()
        val alarmTime = runCatching { LocalTime.parse(alarm.time, timeFormatter) }.getOrNull() ?: return null
        val specificDate = parseDate(alarm.date)
        val from = ZonedDateTime.ofInstant(Instant.ofEpochMilli(fromMillis), zoneId)

        // One-shot example: with from at 08:00 and no date, a 07:30 alarm moves to tomorrow 07:30.
        // With a fixed date already past, null is returned because there is nothing to move to.
        if (!alarm.isRepeating()) {
            var candidate = ZonedDateTime.of(specificDate ?: from.toLocalDate(), alarmTime, zoneId)
            if (candidate.toInstant().toEpochMilli() <= fromMillis) {
                if (specificDate != null) {
                    return null
                }
                candidate = candidate.plusDays(1)
            }
            return candidate.toInstant().toEpochMilli()
        }

        // A fixed date in the future becomes the first day searched; a past or absent date starts
        // the search today.
        val startDate = when {
            specificDate != null && !specificDate.isBefore(from.toLocalDate()) -> specificDate
            else -> from.toLocalDate()
        }
        // Scans 371 consecutive days, more than a year, and returns the first candidate that is
        // after fromMillis and whose weekday matches the repeat label. Example: a "周一" alarm
        // checked on a Wednesday returns the following Monday.
        repeat(371) { offset ->
            val date = startDate.plusDays(offset.toLong())
            val candidate = ZonedDateTime.of(date, alarmTime, zoneId)
            if (candidate.toInstant().toEpochMilli() <= fromMillis) return@repeat
            if (repeatMatchesDate(alarm.repeat, date.dayOfWeek)) {
                return candidate.toInstant().toEpochMilli()
            }
        }
        return null
    }

    private fun repeatMatchesDate(repeat: String, dayOfWeek: DayOfWeek): Boolean {
        // Matching uses only the weekday. The three workday labels match ISO values 1 to 5 (Monday
        // to Friday), and "节假日及周末" matches only Saturday and Sunday.
        return when (repeat) {
            "仅一次", "仅此一次" -> false
            "每天" -> true
            "单双休工作日", "法定工作日", "轮班制工作日" -> dayOfWeek.value in 1..5
            "节假日及周末" -> dayOfWeek == DayOfWeek.SATURDAY || dayOfWeek == DayOfWeek.SUNDAY
            else -> {
                val selectedDays = customRepeatDays(repeat)
                // An empty set means no weekday label was found, and then every day matches.
                selectedDays.isEmpty() || dayOfWeek.value in selectedDays
            }
        }
    }

    /**
     * Substring matching, so "周一周三" yields {1, 3}. A repeated label adds its day once, and the
     * linked set keeps Monday-first order.
     */
    private fun customRepeatDays(repeat: String): Set<Int> {
        val days = linkedSetOf<Int>()
        mapOf(
            "周一" to DayOfWeek.MONDAY.value,
            "周二" to DayOfWeek.TUESDAY.value,
            "周三" to DayOfWeek.WEDNESDAY.value,
            "周四" to DayOfWeek.THURSDAY.value,
            "周五" to DayOfWeek.FRIDAY.value,
            "周六" to DayOfWeek.SATURDAY.value,
            "周日" to DayOfWeek.SUNDAY.value
        ).forEach { (label, day) ->
            if (repeat.contains(label)) {
                days += day
            }
        }
        return days
    }

    private fun parseDate(value: String?): LocalDate? {
        // Null or blank means the alarm has no fixed date, which is the same result as an
        // unparsable date.
        if (value.isNullOrBlank()) {
            return null
        }
        return runCatching { LocalDate.parse(value, dateFormatter) }.getOrNull()
    }

    private fun alarmServiceOperation(context: Context, alarmId: Long, requestOffset: Int): PendingIntent {
        val intent = Intent(context, AlarmRingService::class.java)
            .setAction(AlarmContract.ACTION_RING)
            .putExtra(AlarmContract.EXTRA_ALARM_ID, alarmId)
        // getForegroundService requires the service to call startForeground soon after it starts.
        return PendingIntent.getForegroundService(
            context,
            requestCode(alarmId) + requestOffset,
            intent,
            pendingIntentFlags()
        )
    }

    private fun alarmBroadcastOperation(context: Context, alarmId: Long): PendingIntent {
        val intent = Intent(context, AlarmReceiver::class.java)
            .setAction(AlarmContract.ACTION_RING)
            .putExtra(AlarmContract.EXTRA_ALARM_ID, alarmId)
        // Uses the bare request code, so it does not share a code with the offset operations for
        // the same alarm id.
        return PendingIntent.getBroadcast(
            context,
            requestCode(alarmId),
            intent,
            pendingIntentFlags()
        )
    }

    private fun alarmLegacyBackupOperation(context: Context, alarmId: Long): PendingIntent {
        val intent = Intent(context, AlarmReceiver::class.java)
            .setAction(AlarmContract.ACTION_RING_BACKUP)
            .putExtra(AlarmContract.EXTRA_ALARM_ID, alarmId)
        return PendingIntent.getBroadcast(
            context,
            requestCode(alarmId) + BACKUP_REQUEST_OFFSET,
            intent,
            pendingIntentFlags()
        )
    }

    private fun alarmRingActivityOperation(context: Context, alarmId: Long, requestOffset: Int): PendingIntent {
        // The intent has no action, so only the component and request code tell it apart for
        // matching. The flags launch the activity in a new task outside Recents and reuse an
        // existing top instance.
        val intent = Intent(context, AlarmRingActivity::class.java)
            .addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or
                    Intent.FLAG_ACTIVITY_NO_USER_ACTION
            )
            .putExtra(AlarmContract.EXTRA_ALARM_ID, alarmId)
        return PendingIntent.getActivity(
            context,
            requestCode(alarmId) + requestOffset,
            intent,
            pendingIntentFlags()
        )
    }

    private fun alarmManager(context: Context): AlarmManager {
        return context.getSystemService(AlarmManager::class.java)
    }

    internal fun pendingIntentFlags(): Int {
        // FLAG_IMMUTABLE is required for PendingIntents from Android S on. FLAG_UPDATE_CURRENT
        // refreshes the extras when a matching PendingIntent already exists.
        return PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    }

    internal fun requestCode(alarmId: Long): Int {
        // Keeps the low 31 bits so the code is never negative. Example: id 0x1_0000_0005 yields 5.
        return (alarmId and 0x7FFF_FFFF).toInt()
    }
}
