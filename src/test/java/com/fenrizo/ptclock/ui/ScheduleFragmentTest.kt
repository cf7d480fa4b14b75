/*
 * Runs the schedule tab of the main screen under Robolectric, seeding plans straight into
 * SchedulePlanStorage and reading results from the calendar header, the day grid and the plan list
 * container. The tests cover moving between months, choosing a day, opening PlanActivity from the
 * empty card and reloading on its result, toggling a plan's completion, and deleting selected
 * plans in manage mode. Dates come from LocalDate.now(), so each run checks the current month.
 */
package com.fenrizo.ptclock.ui

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenrizo.ptclock.AppDriver
import com.fenrizo.ptclock.AppDriver.click
import com.fenrizo.ptclock.R
import com.fenrizo.ptclock.repository.SchedulePlanStorage
import com.fenrizo.ptclock.ui.main.activity.PlanActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import java.time.YearMonth

/** The planner calendar, adding a plan from the list, completing and deleting plans. */
@RunWith(RobolectricTestRunner::class)
class ScheduleFragmentTest {

    /**
     * Index 1 is the second tab, which is 日程 in MainViewModel's tab list. The call to first takes
     * the activity out of what mainTab returns.
     */
    private fun schedule(): Activity = AppDriver.mainTab(1).first

    private fun plans(activity: Activity) = activity.findViewById<ViewGroup>(R.id.plan_list_container)!!

    private fun month(activity: Activity) = activity.findViewById<TextView>(R.id.tv_calendar_month)!!.text.toString()

    /**
     * Builds the header text expected for a month, with no zero before the month number: a March
     * gives the year followed by 年3月.
     */
    private fun monthText(month: YearMonth) = "${month.year}年${month.monthValue}月"

    @Test
    fun calendarMovesMonthsAndShowsTheSelectedDaysPlans() {
        val today = LocalDate.now()
        // The plan is stored before the screen opens, so the first render already has it. Every
        // month has a 15th.
        SchedulePlanStorage.add(AppDriver.app, today.withDayOfMonth(15).toString(), "交水费")
        val activity = schedule()
        assertEquals(monthText(YearMonth.from(today)), month(activity))
        // The cells are counted row by row and must total 42 for any month, so the grid keeps a
        // fixed size rather than one cell per day.
        assertEquals(42, (activity.findViewById<ViewGroup>(R.id.calendar_grid)!!).let { grid ->
            (0 until grid.childCount).sumOf { (grid.getChildAt(it) as ViewGroup).childCount }
        })

        click(activity, R.id.btn_next_month)
        assertEquals(monthText(YearMonth.from(today).plusMonths(1)), month(activity))
        click(activity, R.id.btn_prev_month)
        assertEquals(monthText(YearMonth.from(today)), month(activity))

        val grid = activity.findViewById<View>(R.id.calendar_grid)!!
        // Only a cell at full alpha counts, which leaves out any other cell that shows 15 at a
        // lower alpha. The click goes to the text's parent.
        val day15 = AppDriver.find(grid) { it is TextView && it.text == "15" && it.alpha == 1f }!!
        (day15.parent as View).performClick()
        AppDriver.settle()
        assertEquals(listOf("交水费"), AppDriver.texts(plans(activity)))

        // The check is skipped when today is the 14th, so the empty-list text is only asserted for
        // a day other than today.
        if (today.dayOfMonth != 14) {
            val day14 = AppDriver.find(activity.findViewById(R.id.calendar_grid)!!) { it is TextView && it.text == "14" && it.alpha == 1f }!!
            (day14.parent as View).performClick()
            AppDriver.settle()
            assertEquals(listOf("今日暂无计划,现在去新建~"), AppDriver.texts(plans(activity)))
        }
    }

    @Test
    fun emptyCardOpensThePlanPageAndTheListShowsTheNewPlan() {
        val activity = schedule()
        // With no plans, the list's first child is the empty card. Tapping it must start
        // PlanActivity for a result, with today's date in ISO form as extra_plan_date.
        plans(activity).getChildAt(0).performClick()
        AppDriver.settle()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PlanActivity::class.java.name, request.intent.component!!.className)
        val date = request.intent.getStringExtra("extra_plan_date")!!
        assertEquals(LocalDate.now().toString(), date)

        // The plan is written directly to storage, standing in for PlanActivity saving it. Then
        // RESULT_OK is fed back, and the list must reload and show the plan.
        SchedulePlanStorage.add(activity, date, "跑步")
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        AppDriver.settle()
        assertEquals(listOf("跑步"), AppDriver.texts(plans(activity)))
    }

    @Test
    fun tappingAPlanTogglesItsTick() {
        val plan = SchedulePlanStorage.add(AppDriver.app, LocalDate.now().toString(), "读书")
        val activity = schedule()
        // Tapping a row must set completed in storage and put a ✓ text before the content. A
        // second tap must clear completed again.
        plans(activity).getChildAt(0).performClick()
        assertEquals(listOf("✓", "读书"), AppDriver.texts(plans(activity)))
        assertTrue(SchedulePlanStorage.loadForDate(activity, plan.date).single().completed)
        plans(activity).getChildAt(0).performClick()
        assertEquals(false, SchedulePlanStorage.loadForDate(activity, plan.date).single().completed)
    }

    @Test
    fun manageModeDeletesTheSelectedPlansAfterConfirming() {
        val date = LocalDate.now().toString()
        SchedulePlanStorage.add(AppDriver.app, date, "一")
        // The pause puts the two adds at least 2 ms apart. The test relies on 一 being the first
        // row, since deleting index 0 must leave only 二.
        Thread.sleep(2)
        SchedulePlanStorage.add(AppDriver.app, date, "二")
        val activity = schedule()
        click(activity, R.id.tv_manage_tasks)
        // Pressing delete with nothing selected must only toast. The later asserts show that both
        // plans survived it.
        click(activity, R.id.iv_delete_tasks)
        assertEquals("请选择要删除的任务", ShadowToast.getTextOfLatestToast())

        plans(activity).getChildAt(0).performClick()
        click(activity, R.id.iv_delete_tasks)
        // Nothing is deleted until the dialog's confirm text is tapped. Afterwards storage and the
        // list must both hold only 二, and the manage button must be visible again.
        AppDriver.clickText(AppDriver.dialog()!!.window!!.decorView, "删除所选计划")
        assertEquals(listOf("二"), SchedulePlanStorage.loadForDate(activity, date).map { it.content })
        assertEquals(listOf("二"), AppDriver.texts(plans(activity)))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_manage_tasks)!!.visibility)
    }
}
