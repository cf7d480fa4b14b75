/*
 * Holds the action strings, intent extra keys, and notification ids and channels shared by the
 * alarm receivers and services. It also defines two extension functions that read a
 * ScheduledAlarm's repeat and snooze text.
 */
package com.fenrizo.ptclock.alarm

object AlarmContract {
    const val ACTION_RING = "com.fenrizo.ptclock.alarm.RING"
    const val ACTION_RING_BACKUP = "com.fenrizo.ptclock.alarm.RING_BACKUP"
    const val ACTION_STOP = "com.fenrizo.ptclock.alarm.STOP"
    const val ACTION_SNOOZE = "com.fenrizo.ptclock.alarm.SNOOZE"
    const val ACTION_DISABLE = "com.fenrizo.ptclock.alarm.DISABLE"
    const val ACTION_DISMISS = "com.fenrizo.ptclock.alarm.DISMISS"
    const val ACTION_BOOT_RESCHEDULE = "com.fenrizo.ptclock.alarm.BOOT_RESCHEDULE"

    const val EXTRA_ALARM_ID = "extra_alarm_id"
    const val EXTRA_SHOW_OVERLAY = "extra_show_overlay"
    const val NOTIFICATION_ID = 7301
    const val CHANNEL_ID = "mrclock_alarm_channel"

    /**
     * Per-alarm ids for upcoming-alarm notifications are derived from this base in
     * AlarmNotificationHelper.
     */
    const val UPCOMING_NOTIFICATION_BASE_ID = 17301
    const val UPCOMING_CHANNEL_ID = "mrclock_upcoming_alarm_channel"
}

/**
 * Any repeat text other than the two one-time labels counts as repeating, including unexpected
 * values.
 */
fun ScheduledAlarm.isRepeating(): Boolean =
    repeat !in setOf("仅一次", "仅此一次")

// 从贪睡设置文本中取出数字作为分钟数，"无" 或无数字时为 0
fun ScheduledAlarm.snoozeMinutes(): Long {
    if (snooze == "无") return 0L
    // All digits are joined, so text holding two separate numbers yields one combined number, and
    // a result too large for Long also gives 0.
    return snooze.filter { it.isDigit() }.toLongOrNull() ?: 0L
}
