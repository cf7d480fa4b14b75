/*
 * Opens the editor activities on their own with Robolectric, drives their wheels, rows and
 * dialogs, and reads back the result intent each one finishes with. Results from child pickers are
 * fed in with receiveResult rather than by running the picker. The repeat picker, bell picker and
 * plan page are each checked through the extras or storage they produce.
 */
package com.fenrizo.ptclock.ui

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.media.RingtoneManager
import android.provider.MediaStore
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import com.fenrizo.ptclock.AppDriver
import com.fenrizo.ptclock.AppDriver.click
import com.fenrizo.ptclock.AppDriver.text
import com.fenrizo.ptclock.R
import com.fenrizo.ptclock.repository.SchedulePlanStorage
import com.fenrizo.ptclock.ui.main.activity.BellActivity
import com.fenrizo.ptclock.ui.main.activity.NewClockActivity
import com.fenrizo.ptclock.ui.main.activity.PlanActivity
import com.fenrizo.ptclock.ui.main.activity.RepeatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** The new-clock editor, the repeat and bell pickers, and the plan page. */
@RunWith(RobolectricTestRunner::class)
class EditorTest {

    /**
     * Sets the class on the intent it is given, which changes that intent. setup() brings the
     * activity through create, start and resume.
     */
    private inline fun <reified T : Activity> open(intent: Intent = Intent()): T =
        Robolectric.buildActivity(T::class.java, intent.setClass(AppDriver.app, T::class.java)).setup().get()

    /** Moves a wheel the way a scroll does: the new value, then the change listener. */
    private fun turn(picker: NumberPicker, value: Int) {
        // Reads the private listener field by reflection, because setting value from code does not
        // notify the listener. The value is read back after setting, so the listener gets the
        // value the picker actually kept.
        val old = picker.value
        picker.value = value
        val field = NumberPicker::class.java.getDeclaredField("mOnValueChangeListener").apply { isAccessible = true }
        (field.get(picker) as NumberPicker.OnValueChangeListener).onValueChange(picker, old, picker.value)
    }

    /**
     * Clicks each label inside option_container in the order given, then taps done. It asserts
     * RESULT_OK and returns the result intent.
     */
    private fun pick(activity: Activity, vararg labels: String): Intent {
        labels.forEach { AppDriver.clickText(activity.findViewById<View>(R.id.option_container)!!, it) }
        click(activity, R.id.btn_done)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        return shadowOf(activity).resultIntent
    }

    @Test
    fun newClockEditorReturnsWhatItShows() {
        val activity = open<NewClockActivity>()
        // Hour 7 and minute 5 come back as the zero-padded "07:05".
        turn(activity.findViewById(R.id.np_hour)!!, 7)
        turn(activity.findViewById(R.id.np_minute)!!, 5)
        // Tapping the vibrate row flips it. The result is checked against a default of true, so it
        // must come back false.
        click(activity, R.id.row_vibrate)

        click(activity, R.id.row_snooze)
        val snooze = AppDriver.dialog()!!.window!!.decorView
        // Position 2 on the snooze wheel is shown and returned as 10分钟.
        turn(AppDriver.find(snooze) { it is NumberPicker } as NumberPicker, 2)
        AppDriver.clickText(snooze, "确认")
        assertEquals("10分钟", text(activity, R.id.tv_snooze_value))

        click(activity, R.id.row_date)
        // Accepting the date dialog without turning any wheel keeps today, formatted yyyy/MM/dd.
        AppDriver.clickText(AppDriver.dialog()!!.window!!.decorView, "完成")
        val today = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd"))
        assertEquals(today, text(activity, R.id.tv_date_value))

        click(activity, R.id.row_repeat)
        val repeat = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(RepeatActivity::class.java.name, repeat.component!!.className)
        // The repeat picker is opened with the editor's current repeat, which starts as 仅此一次.
        assertEquals("仅此一次", repeat.getStringExtra("extra_selected_repeat"))
        shadowOf(activity).receiveResult(repeat, Activity.RESULT_OK, Intent().putExtra("extra_repeat_label", "每天"))
        click(activity, R.id.row_bell)
        val bell = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(BellActivity::class.java.name, bell.component!!.className)
        shadowOf(activity).receiveResult(
            bell, Activity.RESULT_OK,
            Intent().putExtra("extra_bell_title", "晨光").putExtra("extra_bell_uri", "content://tone/7")
        )
        assertEquals(listOf("每天", "晨光"), listOf(text(activity, R.id.tv_repeat_value), text(activity, R.id.tv_bell_value)))

        // The result carries the repeat label and the bell uri, not the bell title.
        click(activity, R.id.btn_done)
        val result = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("07:05", result.getStringExtra("extra_alarm_time"))
        assertEquals("10分钟", result.getStringExtra("extra_alarm_snooze"))
        assertFalse(result.getBooleanExtra("extra_alarm_vibrate", true))
        assertEquals(today, result.getStringExtra("extra_alarm_date"))
        assertEquals("每天", result.getStringExtra("extra_alarm_repeat"))
        assertEquals("content://tone/7", result.getStringExtra("extra_alarm_bell_uri"))
    }

    @Test
    fun dateWheelSavesTheYearItShows() {
        val activity = open<NewClockActivity>()
        click(activity, R.id.row_date)
        val dialog = AppDriver.dialog()!!.window!!.decorView
        // The year wheel takes the year number itself as its value; four years ahead must show in
        // the saved date.
        val year = LocalDate.now().year + 4
        turn(AppDriver.find(dialog) { it is NumberPicker } as NumberPicker, year)
        AppDriver.clickText(dialog, "完成")
        assertTrue(text(activity, R.id.tv_date_value).startsWith("$year/"))
    }

    @Test
    fun newClockCancelReturnsNothing() {
        val activity = open<NewClockActivity>()
        click(activity, R.id.btn_cancel)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        // Cancelling finishes with RESULT_CANCELED and no data.
        assertNull(shadowOf(activity).resultIntent)
    }

    @Test
    fun repeatPickerReturnsOneRuleOrDaysInWeekOrder() {
        // Choosing a named rule replaces the preselected day.
        val single = pick(open<RepeatActivity>(Intent().putExtra("extra_selected_repeat", "周一")), "法定工作日")
        assertEquals("法定工作日", single.getStringExtra("extra_repeat_label"))

        // Days clicked as Friday, Monday, Wednesday come back sorted in week order and joined by
        // single spaces.
        val days = pick(open<RepeatActivity>(Intent().putExtra("extra_selected_repeat", "每天")), "周五", "周一", "周三")
        assertEquals("周一 周三 周五", days.getStringExtra("extra_repeat_label"))

        val preselected = open<RepeatActivity>(Intent().putExtra("extra_selected_repeat", "仅此一次"))
        // With nothing clicked, a preselected 仅此一次 comes back as 仅一次.
        assertEquals("仅一次", pick(preselected).getStringExtra("extra_repeat_label"))
    }

    @Test
    fun bellPickerReturnsThePickedTone() {
        // Inserts one tone flagged as an alarm into MediaStore's internal audio, so the picker has
        // a row to list besides the default.
        val tone = ContentValues().apply {
            put(MediaStore.Audio.Media.TITLE, "晨光")
            put(MediaStore.Audio.Media.TITLE_KEY, "晨光")
            put(MediaStore.Audio.Media.IS_ALARM, 1)
        }
        val uri = AppDriver.app.contentResolver.insert(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, tone)
        val activity = open<BellActivity>(Intent().putExtra("extra_selected_bell", "默认铃声"))
        val rows = AppDriver.texts(activity.findViewById<View>(R.id.option_container)!!)
        // The preselected row comes first and carries a tick after two spaces.
        assertEquals("默认铃声  ✓", rows.first())
        assertTrue("晨光" in rows)

        val result = pick(activity, "晨光")
        assertEquals("晨光", result.getStringExtra("extra_bell_title"))
        assertEquals(uri.toString(), result.getStringExtra("extra_bell_uri"))
        // Opened with no selection and finished untouched, the picker returns the system default
        // alarm uri.
        val default = pick(open<BellActivity>())
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString(), default.getStringExtra("extra_bell_uri"))
    }

    @Test
    fun planPageStoresThePlanAndRefusesBlankText() {
        val activity = open<PlanActivity>(Intent().putExtra("extra_plan_date", "2026-12-20"))
        // Text that is only spaces counts as blank: the page shows a toast and stays open.
        activity.findViewById<TextView>(R.id.et_plan_content)!!.text = "  "
        click(activity, R.id.btn_save_plan)
        assertEquals("请输入计划内容", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)

        activity.findViewById<TextView>(R.id.et_plan_content)!!.text = "买牛奶"
        // The counter shows the typed length over a limit of 50; 买牛奶 is three characters.
        assertEquals("3/50", text(activity, R.id.tv_plan_count))
        click(activity, R.id.btn_save_plan)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The plan is stored under the date passed in the intent.
        assertEquals(listOf("买牛奶"), SchedulePlanStorage.loadForDate(activity, "2026-12-20").map { it.content })
    }
}
