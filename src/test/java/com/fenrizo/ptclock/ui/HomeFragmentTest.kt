/*
 * Works through MainActivity's first tab, reached via AppDriver.mainTab(0). It checks the clock
 * and weather cards and how alarms are added and switched. Adding an alarm clicks the add button,
 * catches the NewClockActivity request and answers it with a result intent. The test then reads
 * AlarmStorage, the shadow AlarmManager and the card texts. Exact alarms, notification posting and
 * overlays are granted first wherever an alarm has to be armed.
 */
package com.fenrizo.ptclock.ui

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.content.Intent
import android.content.pm.PackageManager
import com.fenrizo.ptclock.AppDriver
import com.fenrizo.ptclock.AppDriver.text
import com.fenrizo.ptclock.R
import com.fenrizo.ptclock.alarm.AlarmStorage
import com.fenrizo.ptclock.ui.main.activity.MainActivity
import com.fenrizo.ptclock.ui.main.activity.NewClockActivity
import com.fenrizo.ptclock.view.Home24HourClockView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** The clock card, the weather card, adding alarms and switching them on and off. */
@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    /**
     * mainTab returns a pair; only the activity is used here.
     */
    private fun home(): MainActivity = AppDriver.mainTab(0).first

    private fun grantAlarmPermissions() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        shadowOf(AppDriver.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        ShadowSettings.setCanDrawOverlays(true)
    }

    /**
     * The answer mimics the editor's result but carries no bell extras. settle() after the click
     * and after the result lets the posted work finish.
     */
    private fun addAlarm(activity: MainActivity, time: String, date: String = "") {
        activity.findViewById<android.view.View>(R.id.btn_add_alarm).performClick()
        AppDriver.settle()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(NewClockActivity::class.java.name, request.intent.component!!.className)
        val result = Intent()
            .putExtra("extra_alarm_time", time)
            .putExtra("extra_alarm_repeat", "仅此一次")
            .putExtra("extra_alarm_date", date)
            .putExtra("extra_alarm_snooze", "5分钟")
            .putExtra("extra_alarm_vibrate", true)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result)
        AppDriver.settle()
    }

    /**
     * Flattens every text in the alarm list in view order, so the first two entries belong to the
     * first card.
     */
    private fun cards(activity: Activity) =
        AppDriver.texts(activity.findViewById<android.view.View>(R.id.alarm_list_container)!!)

    @Test
    fun clockCardShowsTimeDateWeekdayAndHour() {
        val activity = home()
        val now = LocalDateTime.now()
        assertEquals(now.format(DateTimeFormatter.ofPattern("HH:mm")), text(activity, R.id.tv_weather_time))
        assertEquals(now.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日")), text(activity, R.id.tv_weather_date))
        // dayOfWeek.value runs from Monday = 1 to Sunday = 7, hence the minus one.
        val weekday = listOf("星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日")[now.dayOfWeek.value - 1]
        assertEquals(weekday, text(activity, R.id.tv_weather_weekday))
        val clock = activity.findViewById<Home24HourClockView>(R.id.home_clock_view)
        // The description check is skipped when the hour is 0.
        if (now.hour != 0) assertEquals("当前${now.hour}点", clock.contentDescription)
    }

    @Test
    fun weatherCardWithoutLocationFallsBackToBeijing() {
        val activity = home()
        assertEquals("北京", text(activity, R.id.tv_weather_city))
        activity.findViewById<android.view.View>(R.id.layout_weather_card).performClick()
        val dialog = AppDriver.dialog()!!
        assertTrue("开启定位" in AppDriver.texts(dialog.window!!.decorView))

        AppDriver.clickText(dialog.window!!.decorView, "去开启")
        val request = shadowOf(activity).lastRequestedPermission
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in request.requestedPermissions)
        activity.onRequestPermissionsResult(
            request.requestCode,
            request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED }
        )
        AppDriver.settle()
        assertEquals("北京", text(activity, R.id.tv_weather_city))
        assertEquals("未授权定位，将继续展示北京天气", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun addedAlarmIsScheduledStoredShownAndReplacedAtTheSameTime() {
        grantAlarmPermissions()
        val activity = home()
        addAlarm(activity, "07:30")
        assertEquals(listOf("07:30", "仅一次"), cards(activity).take(2))
        val first = AlarmStorage.load(activity).single()
        assertTrue(first.enabled && first.triggerAtMillis > System.currentTimeMillis())
        val alarms = shadowOf(activity.getSystemService(AlarmManager::class.java))
        assertTrue(alarms.scheduledAlarms.all { it.triggerAtTime == first.triggerAtMillis })

        // Lets a little time pass before the second add.
        AppDriver.settle(5)
        // A second alarm at the same time replaces the first: one stored alarm with a new id and
        // one card showing 07:30.
        addAlarm(activity, "07:30")
        val second = AlarmStorage.load(activity).single()
        assertTrue(second.id != first.id)
        assertEquals(1, cards(activity).count { it == "07:30" })

        // A 2020 date is in the past, so it is refused with a toast and nothing is stored.
        addAlarm(activity, "08:00", date = "2020/01/01")
        assertEquals("该闹钟时间已过，请重新选择", ShadowToast.getTextOfLatestToast())
        assertEquals(1, AlarmStorage.load(activity).size)
    }

    @Test
    fun addAlarmAsksForExactAlarmsFirst() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        val activity = home()
        activity.findViewById<android.view.View>(R.id.btn_add_alarm).performClick()
        AppDriver.settle()
        assertTrue("开启精确定时权限" in AppDriver.texts(AppDriver.dialog()!!.window!!.decorView))
        assertEquals(null, shadowOf(activity).nextStartedActivityForResult)
    }

    @Test
    fun tappingACardSwitchesTheAlarmOffAndOn() {
        grantAlarmPermissions()
        val activity = home()
        addAlarm(activity, "07:30")
        val alarms = shadowOf(activity.getSystemService(AlarmManager::class.java))
        val card = { (activity.findViewById<android.view.ViewGroup>(R.id.alarm_list_container)).getChildAt(0) }

        card().performClick()
        assertTrue(alarms.scheduledAlarms.isEmpty())
        assertTrue(!AlarmStorage.load(activity).single().enabled)

        card().performClick()
        assertTrue(alarms.scheduledAlarms.isNotEmpty())
        assertTrue(AlarmStorage.load(activity).single().enabled)

        // The third tap turns it off. With exact alarms then refused, the fourth tap shows a toast
        // and leaves it off.
        card().performClick()
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        card().performClick()
        assertEquals("需要开启精确闹钟权限后才能开启闹钟", ShadowToast.getTextOfLatestToast())
        assertTrue(!AlarmStorage.load(activity).single().enabled)
    }
}
