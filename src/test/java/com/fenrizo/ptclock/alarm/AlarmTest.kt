/*
 * Exercises the alarm path under Robolectric: each test first writes its alarms with AlarmStorage,
 * then fires them through AlarmReceiver, AlarmRingService or AlarmActionReceiver. It then checks
 * the stored record, the shadow AlarmManager's scheduled entries, the foreground notification,
 * vibration and the components that were started or stopped. Storage is app state shared by every
 * call, so a test's saved list is what the receiver, service and scheduler all read. The last test
 * calls AlarmScheduler.nextTriggerMillis directly from a fixed start time, so its expected values
 * do not depend on the clock.
 */
package com.fenrizo.ptclock.alarm

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Vibrator
import com.fenrizo.ptclock.AppDriver
import com.fenrizo.ptclock.ui.main.activity.AlarmRingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/** Ringing, snooze / dismiss / disable, keeping alarms armed, and the trigger rules. */
@RunWith(RobolectricTestRunner::class)
class AlarmTest {

    /**
     * One shared application from AppDriver; the receivers, the service and storage all run
     * against it.
     */
    private val app = AppDriver.app
    /**
     * A getter rather than a stored value, so each use reads the shadow of the current
     * AlarmManager.
     */
    private val alarmManager get() = shadowOf(app.getSystemService(AlarmManager::class.java))

    @Before
    fun grantExactAlarms() {
        // Runs before every test so the shadow AlarmManager reports that exact alarms may be
        // scheduled.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
    }

    /**
     * Defaults give alarm id 5 at 07:30, repeating 仅一次, with a 5分钟 snooze, enabled, no date and a
     * trigger time of 0. The constructor call is positional, so the argument order must follow
     * ScheduledAlarm's parameters.
     */
    private fun alarm(
        time: String = "07:30",
        repeat: String = "仅一次",
        snooze: String = "5分钟",
        enabled: Boolean = true,
        date: String = "",
        triggerAt: Long = 0L,
        id: Long = 5L
    ) = ScheduledAlarm(id, time, repeat, date, snooze, "默认闹钟铃声", null, true, enabled, triggerAt)

    /**
     * Runs onCreate and then onStartCommand with flags 0 and start id 1 on a ring intent. It
     * returns the controller so a test can reach the service or start it again.
     */
    private fun ring(alarmId: Long) = Robolectric.buildService(
        AlarmRingService::class.java,
        Intent(app, AlarmRingService::class.java)
            .setAction(AlarmContract.ACTION_RING)
            .putExtra(AlarmContract.EXTRA_ALARM_ID, alarmId)
    ).create().startCommand(0, 1)

    /**
     * Calls the receiver directly and synchronously, with an intent that holds only the action and
     * the alarm id.
     */
    private fun action(action: String, alarmId: Long = 5L) =
        AlarmActionReceiver().onReceive(app, Intent(action).putExtra(AlarmContract.EXTRA_ALARM_ID, alarmId))

    /**
     * Uses the system default zone, the same one the expected values are built in, so both sides
     * convert the same way.
     */
    private fun millis(dateTime: LocalDateTime) = dateTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    @Test
    fun oneOffAlarmRingsThroughTheServiceAndTurnsOff() {
        AlarmStorage.save(app, listOf(alarm()))
        AlarmReceiver().onReceive(app, Intent(AlarmContract.ACTION_RING).putExtra(AlarmContract.EXTRA_ALARM_ID, 5L))
        val started = shadowOf(app).nextStartedService
        assertEquals(AlarmRingService::class.java.name, started.component!!.className)

        val service = Robolectric.buildService(AlarmRingService::class.java, started).create().startCommand(0, 1)
        val notification = shadowOf(service.get()).lastForegroundNotification
        assertEquals(AlarmContract.NOTIFICATION_ID, shadowOf(service.get()).lastForegroundNotificationId)
        assertEquals(AlarmContract.CHANNEL_ID, notification.channelId)
        // The default 5分钟 snooze gives two actions, 贪睡 and 关闭, in that order.
        assertEquals(listOf("贪睡", "关闭"), notification.actions.map { it.title.toString() })
        assertTrue(shadowOf(app.getSystemService(Vibrator::class.java)).isVibrating)
        assertEquals(AlarmRingActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // A one-off alarm is switched off in storage as soon as it rings.
        assertFalse(AlarmStorage.find(app, 5L)!!.enabled)

        // The stop action arrives as a second start (id 2) on the same service; vibration and the
        // notification are checked only after destroy.
        service.get().onStartCommand(Intent(AlarmContract.ACTION_STOP), 0, 2)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        service.destroy()
        assertFalse(shadowOf(app.getSystemService(Vibrator::class.java)).isVibrating)
        assertTrue(shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
    }

    @Test
    fun repeatingAlarmMovesOnADayAndRingsOncePerTrigger() {
        // The alarm time is taken from the current minute, so today's trigger has already passed
        // and the next one is tomorrow. For example, at 14:07:35 the alarm is 14:07 and the
        // expected trigger is tomorrow at 14:07.
        val now = LocalDateTime.now()
        val time = now.format(DateTimeFormatter.ofPattern("HH:mm"))
        AlarmStorage.save(app, listOf(alarm(time = time, repeat = "每天", snooze = "无")))
        val service = ring(5L)
        val expected = millis(LocalDate.now().plusDays(1).atTime(now.hour, now.minute))
        assertEquals(expected, AlarmStorage.find(app, 5L)!!.triggerAtMillis)
        assertTrue(AlarmStorage.find(app, 5L)!!.enabled)
        // With snooze set to 无, only the 关闭 action is offered.
        assertEquals(listOf("关闭"), shadowOf(service.get()).lastForegroundNotification.actions.map { it.title.toString() })

        // A second start for the same trigger (the backup alarms) must not advance it again.
        AlarmStorage.upsert(app, AlarmStorage.find(app, 5L)!!.copy(triggerAtMillis = 1L))
        service.startCommand(0, 2)
        // The marker value 1 survives the repeated start, which shows the service did not compute
        // a new trigger.
        assertEquals(1L, AlarmStorage.find(app, 5L)!!.triggerAtMillis)
    }

    @Test
    fun disabledOrUnknownAlarmDoesNotRing() {
        AlarmStorage.save(app, listOf(alarm(enabled = false)))
        AlarmReceiver().onReceive(app, Intent().putExtra(AlarmContract.EXTRA_ALARM_ID, 5L))
        assertNull(shadowOf(app).nextStartedService)

        // For an id with no stored alarm (6), the service starts and then stops itself.
        assertTrue(shadowOf(ring(6L).get()).isStoppedBySelf)
    }

    @Test
    fun snoozeReArmsAtNowPlusItsMinutes() {
        AlarmStorage.save(app, listOf(alarm(snooze = "10分钟")))
        val before = System.currentTimeMillis()
        action(AlarmContract.ACTION_SNOOZE)
        // Snoozing also stops the ring service.
        assertEquals(AlarmRingService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        val stored = AlarmStorage.find(app, 5L)!!
        assertTrue(stored.enabled)
        assertTrue(stored.triggerAtMillis in before + 600_000L..System.currentTimeMillis() + 600_000L)
        assertTrue(alarmManager.scheduledAlarms.isNotEmpty())
        // Every scheduled entry must carry the snoozed time, even when more than one entry is
        // registered for the alarm.
        assertTrue(alarmManager.scheduledAlarms.all { it.triggerAtTime == stored.triggerAtMillis })
    }

    @Test
    fun ringPageStartsTheServiceAndItsButtonsSnoozeOrDismiss() {
        AlarmStorage.save(app, listOf(alarm()))
        // The alarm page comes up over the lock screen.
        shadowOf(app.getSystemService(android.app.KeyguardManager::class.java)).setKeyguardLocked(true)
        val page = Robolectric.buildActivity(
            AlarmRingActivity::class.java,
            Intent(app, AlarmRingActivity::class.java).putExtra(AlarmContract.EXTRA_ALARM_ID, 5L)
        ).setup().get()
        // getBooleanExtra defaults to true here, so the assertion passes only if the page
        // explicitly sends EXTRA_SHOW_OVERLAY as false.
        assertFalse(shadowOf(app).nextStartedService.getBooleanExtra(AlarmContract.EXTRA_SHOW_OVERLAY, true))
        assertEquals("07:30", page.findViewById<android.widget.TextView>(com.fenrizo.ptclock.R.id.tv_alarm_time)!!.text)

        val before = System.currentTimeMillis()
        page.findViewById<android.view.View>(com.fenrizo.ptclock.R.id.btn_snooze)!!.performClick()
        // Lets the work posted by the click run before the result is checked.
        AppDriver.settle()
        assertTrue(page.isFinishing)
        // The default 5分钟 snooze is 300_000 ms after the click.
        assertTrue(AlarmStorage.find(app, 5L)!!.triggerAtMillis >= before + 300_000L)
    }

    @Test
    fun dismissAndNoSnoozeCancelAndTurnOff() {
        // Two cases go the same way: dismissing, and snoozing an alarm whose snooze is 无. Both
        // must cancel the armed alarm and store it as off with trigger 0.
        listOf(alarm() to AlarmContract.ACTION_DISMISS, alarm(snooze = "无") to AlarmContract.ACTION_SNOOZE)
            .forEach { (alarm, action) ->
                AlarmStorage.save(app, listOf(alarm))
                // Arms the alarm an hour ahead so there is something to cancel.
                AlarmScheduler.scheduleAt(app, 5L, System.currentTimeMillis() + 3_600_000L)
                action(action)
                assertTrue(alarmManager.scheduledAlarms.isEmpty())
                val stored = AlarmStorage.find(app, 5L)!!
                assertFalse(stored.enabled)
                assertEquals(0L, stored.triggerAtMillis)
            }
    }

    @Test
    fun disableOfAnAlarmNoLongerStoredStillCancelsAndStops() {
        // No stored alarm at all: disabling must still cancel what is armed and stop the ring
        // service.
        AlarmStorage.save(app, emptyList())
        AlarmScheduler.scheduleAt(app, 5L, System.currentTimeMillis() + 3_600_000L)
        action(AlarmContract.ACTION_DISABLE)
        assertTrue(alarmManager.scheduledAlarms.isEmpty())
        assertEquals(AlarmRingService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun legacyStorageLoadsAndRescheduleAllKeepsAlarmsArmed() {
        // Legacy format: entries are separated by ';' and fields by '|' (time, repeat, enabled).
        // The malformed entry "bad" is skipped, which leaves two alarms.
        app.getSharedPreferences("home_alarm_state", Context.MODE_PRIVATE).edit()
            .putString("alarms", "07:30|每天|true;bad;08:00|仅一次|false").commit()
        val legacy = AlarmStorage.load(app)
        assertEquals(listOf("07:30" to "每天", "08:00" to "仅一次"), legacy.map { it.time to it.repeat })
        assertEquals(listOf(true, false), legacy.map { it.enabled })

        val future = System.currentTimeMillis() + 3_600_000L
        // Alarm 1 is due in an hour. Alarm 2 has a 2020 date and a trigger at 1_000 ms, both in
        // the past.
        AlarmStorage.save(
            app,
            listOf(
                alarm(id = 1L, triggerAt = future),
                alarm(id = 2L, date = "2020/01/01", triggerAt = 1_000L)
            )
        )
        AlarmScheduler.rescheduleAll(app)
        // distinct() allows several entries per alarm. All of them must carry alarm 1's time, and
        // alarm 2 must have nothing armed.
        assertEquals(listOf(future), alarmManager.scheduledAlarms.map { it.triggerAtTime }.distinct())
        assertTrue(AlarmStorage.find(app, 1L)!!.enabled)
        // The past alarm is turned off and its trigger cleared to 0.
        assertFalse(AlarmStorage.find(app, 2L)!!.enabled)
        assertEquals(0L, AlarmStorage.find(app, 2L)!!.triggerAtMillis)
    }

    @Test
    fun nextTriggerFollowsTheRepeatRules() {
        // Wednesday 2026-12-16 08:00.
        val from = millis(LocalDateTime.of(2026, 12, 16, 8, 0))
        // Every call goes through alarm(), so id 5, the 5分钟 snooze and enabled stay fixed and only
        // time, repeat and date change.
        fun next(time: String, repeat: String = "仅一次", date: String = "") =
            AlarmScheduler.nextTriggerMillis(alarm(time = time, repeat = repeat, date = date), from)
        fun at(day: Int, hour: Int, minute: Int) = millis(LocalDateTime.of(2026, 12, day, hour, minute))

        assertEquals(at(16, 9, 0), next("09:00"))
        assertEquals(at(17, 7, 30), next("07:30", repeat = "仅此一次"))
        assertEquals(at(20, 7, 30), next("07:30", date = "2026/12/20"))
        assertNull(next("09:00", date = "2026/12/01"))
        assertEquals(at(17, 7, 30), next("07:30", repeat = "每天"))
        assertEquals(at(16, 9, 0), next("09:00", repeat = "法定工作日"))
        assertEquals(
            at(21, 7, 30),
            AlarmScheduler.nextTriggerMillis(alarm(repeat = "法定工作日"), millis(LocalDateTime.of(2026, 12, 18, 8, 0)))
        )
        assertEquals(at(19, 7, 30), next("07:30", repeat = "节假日及周末"))
        assertEquals(at(17, 7, 30), next("07:30", repeat = "周二 周四"))
        assertEquals(at(22, 7, 30), next("07:30", repeat = "周二", date = "2026/12/20"))
        assertNull(next("7:30", repeat = "每天"))
    }
}
