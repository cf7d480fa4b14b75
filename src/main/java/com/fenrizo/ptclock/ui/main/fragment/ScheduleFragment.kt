/*
 * Runs a month calendar with a plan list for the chosen day. selectedDate and visibleMonth drive
 * renderCalendar, which rebuilds a 6-by-7 grid of day cells, and renderPlans, which reloads that
 * day's plans from SchedulePlanStorage and rebuilds the list. Every change to the date, the
 * selection or storage ends by calling one or both again rather than patching views. Manage mode
 * turns row taps from toggling completion into picking ids in selectedPlanIds, which a confirm
 * dialog then deletes.
 */
package com.fenrizo.ptclock.ui.main.fragment

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.fenrizo.ptclock.R
import com.fenrizo.ptclock.ads.AdKeys
import com.fenrizo.ptclock.databinding.FragmentScheduleBinding
import com.fenrizo.ptclock.repository.SchedulePlan
import com.fenrizo.ptclock.repository.SchedulePlanStorage
import com.fenrizo.ptclock.ui.main.activity.PlanActivity
import com.fenrizo.ptclock.ui.main.base.BaseFragment
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.util.Locale

class ScheduleFragment : BaseFragment() {
    private var _binding: FragmentScheduleBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so deferred callbacks check
     * _binding first.
     */
    private val binding get() = _binding!!

    /**
     * Every shown path keeps selectedDate inside visibleMonth: changeMonth clamps the day, and a
     * cell click sets both fields together.
     */
    private var selectedDate: LocalDate = LocalDate.now()
    private var visibleMonth: YearMonth = YearMonth.from(selectedDate)
    private var manageMode = false
    /**
     * Ids picked for deletion on the current day; cleared whenever the date or month changes, so
     * ids from another day never carry over.
     */
    private val selectedPlanIds = mutableSetOf<Long>()

    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the fragment is created. On RESULT_OK it leaves manage mode, since the list may have
     * changed.
     */
    private val planLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            manageMode = false
            selectedPlanIds.clear()
            renderPlans()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentScheduleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        renderWeekdays()
        renderCalendar()
        renderPlans()

        binding.btnPrevMonth.setOnClickListener { changeMonth(-1) }
        binding.btnNextMonth.setOnClickListener { changeMonth(1) }
        binding.btnAddPlan.setOnClickListener { openPlanActivity() }
        binding.tvManageTasks.setOnClickListener { enterManageMode() }
        binding.ivDeleteTasks.setOnClickListener { handleDeleteClick() }
    }

    override fun onResume() {
        super.onResume()
        // onResume can run before the view exists or after it is destroyed, so plans are reloaded
        // only while a binding is held.
        if (_binding != null) {
            renderPlans()
        }
    }

    private fun changeMonth(offset: Long) {
        visibleMonth = visibleMonth.plusMonths(offset)
        // Keeps the day of month but clamps it to the new month's length. For example, January 31
        // plus one month becomes February 28, or February 29 in a leap year.
        selectedDate = visibleMonth.atDay(selectedDate.dayOfMonth.coerceAtMost(visibleMonth.lengthOfMonth()))
        selectedPlanIds.clear()
        renderCalendar()
        renderPlans()
    }

    private fun renderWeekdays() {
        binding.calendarWeekdays.removeAllViews()
        for (day in WEEKDAYS) {
            binding.calendarWeekdays.addView(
                textView(day, 18f, Color.WHITE).apply { gravity = Gravity.CENTER },
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
            )
        }
    }

    private fun renderCalendar() {
        // Formats the year and month numbers into the header label, using a fixed locale so the
        // digits do not depend on the device settings.
        binding.tvCalendarMonth.text = String.format(Locale.CHINA, "%d年%d月", visibleMonth.year, visibleMonth.monthValue)
        binding.calendarGrid.removeAllViews()

        var cellDate = visibleMonth.atDay(1)
        // ISO dayOfWeek runs from Monday=1 to Sunday=7, so mod 7 gives Sunday 0 through Saturday
        // 6. A month starting on Wednesday (3) therefore backs up 3 days to the preceding Sunday.
        val sundayFirstOffset = cellDate.dayOfWeek.value % DAYS_IN_WEEK
        cellDate = cellDate.minusDays(sundayFirstOffset.toLong())

        // Six rows of 7 cells (42 in total) always cover a month, since the largest need is 6
        // leading days plus 31 days, which is 37. Leading and trailing cells show days from the
        // neighbouring months.
        repeat(CALENDAR_ROWS) {
            val row = LinearLayout(requireContext()).apply {
                orientation = LinearLayout.HORIZONTAL
            }
            binding.calendarGrid.addView(
                row,
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(30))
            )
            repeat(DAYS_IN_WEEK) {
                row.addView(
                    createDayCell(cellDate),
                    LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                )
                cellDate = cellDate.plusDays(1)
            }
        }
    }

    private fun createDayCell(date: LocalDate): View {
        val isSelected = date == selectedDate

        return FrameLayout(requireContext()).apply {
            isClickable = true
            isFocusable = true
            foreground = selectableForeground()

            // Tapping a cell from a neighbouring month also switches visibleMonth to that month,
            // so the whole grid jumps there.
            setOnClickListener {
                selectedDate = date
                visibleMonth = YearMonth.from(date)
                selectedPlanIds.clear()
                renderCalendar()
                renderPlans()
            }

            val dayView = textView(date.dayOfMonth.toString(), 19f, Color.WHITE).apply {
                gravity = Gravity.CENTER
                // The selected day gets an orange disc and bold text. Days outside the visible
                // month are only dimmed, and the selected day never is.
                if (isSelected) {
                    background = ovalDrawable(ORANGE, Color.TRANSPARENT, 0)
                    typeface = Typeface.DEFAULT_BOLD
                } else if (YearMonth.from(date) != visibleMonth) {
                    alpha = 0.78f
                }
            }

            addView(
                dayView,
                FrameLayout.LayoutParams(dp(25), dp(25)).apply {
                    gravity = Gravity.CENTER
                }
            )
        }
    }

    private fun renderPlans() {
        val plans = SchedulePlanStorage.loadForDate(requireContext(), selectedDate.format(STORAGE_DATE_FORMATTER))
        binding.planListContainer.removeAllViews()
        // Called before the empty check so the manage controls match manageMode at this point. The
        // empty branch resets manageMode and calls it again so the manage label comes back.
        updateManageViews(plans.isNotEmpty())

        if (plans.isEmpty()) {
            // An empty day cannot stay in manage mode; this also ends manage mode when the last
            // plan has just been deleted.
            manageMode = false
            selectedPlanIds.clear()
            binding.planListContainer.addView(createEmptyCard())
            updateManageViews(false)
            return
        }

        plans.forEach { plan ->
            binding.planListContainer.addView(createPlanRow(plan))
        }
    }

    private fun createEmptyCard(): View {
        return FrameLayout(requireContext()).apply {
            isClickable = true
            isFocusable = true
            foreground = selectableForeground()
            setOnClickListener { openPlanActivity() }
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dp(88)
            )

            addView(backgroundImage(), matchParentParams())
            addView(
                textView("今日暂无计划,现在去新建~", 20f, Color.parseColor("#D9D9E2")).apply {
                    gravity = Gravity.CENTER
                    typeface = Typeface.DEFAULT_BOLD
                },
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }
    }

    private fun createPlanRow(plan: SchedulePlan): View {
        return FrameLayout(requireContext()).apply {
            isClickable = true
            isFocusable = true
            foreground = selectableForeground()
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dp(60)
            ).apply {
                bottomMargin = dp(12)
            }

            // manageMode is read when the row is tapped, but rows are rebuilt on every change, so
            // it matches the mode that was active when the row was drawn.
            setOnClickListener {
                if (manageMode) {
                    toggleDeleteSelection(plan.id)
                } else {
                    toggleCompleted(plan)
                }
            }

            addView(backgroundImage(), matchParentParams())

            addView(
                statusView(plan.completed),
                FrameLayout.LayoutParams(dp(24), dp(24)).apply {
                    leftMargin = dp(13)
                    gravity = Gravity.CENTER_VERTICAL or Gravity.START
                }
            )

            addView(
                textView(plan.content, 20f, Color.WHITE).apply {
                    typeface = Typeface.DEFAULT_BOLD
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                },
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    leftMargin = dp(48)
                    // The wider right margin in manage mode leaves room for the 24dp selector and
                    // its 12dp margin, so long text ellipsizes before reaching it.
                    rightMargin = if (manageMode) dp(58) else dp(24)
                    gravity = Gravity.CENTER_VERTICAL
                }
            )

            if (manageMode) {
                addView(
                    deleteSelectorView(plan.id in selectedPlanIds),
                    FrameLayout.LayoutParams(dp(24), dp(24)).apply {
                        rightMargin = dp(12)
                        gravity = Gravity.CENTER_VERTICAL or Gravity.END
                    }
                )
            }
        }
    }

    private fun updateManageViews(hasPlans: Boolean) {
        binding.tvManageTasks.visibility = if (manageMode) View.GONE else View.VISIBLE
        binding.ivDeleteTasks.visibility = if (manageMode) View.VISIBLE else View.GONE
        // With no plans the manage label is only slightly faded; it stays tappable, and
        // enterManageMode then ignores the tap.
        binding.tvManageTasks.alpha = if (hasPlans) 1f else 0.95f
    }

    private fun enterManageMode() {
        // Reads storage again instead of checking the views, so the mode is entered only if the
        // day really has plans.
        val plans = SchedulePlanStorage.loadForDate(requireContext(), selectedDate.format(STORAGE_DATE_FORMATTER))
        if (plans.isEmpty()) return
        manageMode = true
        selectedPlanIds.clear()
        renderPlans()
    }

    private fun handleDeleteClick() {
        if (selectedPlanIds.isEmpty()) {
            Toast.makeText(requireContext(), "请选择要删除的任务", Toast.LENGTH_SHORT).show()
            return
        }
        showDeleteConfirmDialog()
    }

    private fun showDeleteConfirmDialog() {
        val dialogView = layoutInflater.inflate(R.layout.dialog_schedule_delete, null)
        val dialog = AlertDialog.Builder(requireContext())
            .setView(dialogView)
            .create()

        dialogView.findViewById<View>(R.id.btn_delete_cancel).setOnClickListener {
            dialog.dismiss()
        }
        dialogView.findViewById<View>(R.id.btn_delete_confirm).setOnClickListener {
            dialog.dismiss()
            // Copies the ids before the deferred callback, so the set that is deleted is the one
            // shown when the user confirmed.
            val ids = selectedPlanIds.toSet()
            runAfterHostTransitionAd(AdKeys.HALF_CONFIRM) {
                // The callback can run after the view has been destroyed; without this check,
                // renderPlans would throw on the null binding.
                if (_binding != null) {
                    SchedulePlanStorage.delete(requireContext(), ids)
                    selectedPlanIds.clear()
                    manageMode = false
                    renderPlans()
                }
            }
        }

        dialog.show()
        // Applied after show(), on the window the dialog has created, to give a transparent frame,
        // a 0.65 dim and a fixed 270dp width with wrapped height.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setDimAmount(0.65f)
        dialog.window?.setLayout(dp(270), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun toggleDeleteSelection(planId: Long) {
        // add returns false when the id is already present, so a second tap removes it and the
        // call works as a toggle.
        if (!selectedPlanIds.add(planId)) {
            selectedPlanIds.remove(planId)
        }
        renderPlans()
    }

    private fun toggleCompleted(plan: SchedulePlan) {
        // Writes a copy with the flag flipped and then reloads from storage, so the row is redrawn
        // from what was saved.
        SchedulePlanStorage.update(requireContext(), plan.copy(completed = !plan.completed))
        renderPlans()
    }

    private fun openPlanActivity() {
        runAfterHostTransitionAd(AdKeys.HALF_NEW_PLAN) {
            if (_binding != null) {
                // Passes the selected day in the same ISO form used as the storage key, so a saved
                // plan belongs to that day's list.
                planLauncher.launch(
                    Intent(requireContext(), PlanActivity::class.java).putExtra(
                        "extra_plan_date",
                        selectedDate.format(STORAGE_DATE_FORMATTER)
                    )
                )
            }
        }
    }

    private fun backgroundImage(): ImageView {
        return ImageView(requireContext()).apply {
            setImageResource(R.mipmap.home_alarm_card_new)
            scaleType = ImageView.ScaleType.FIT_XY
            contentDescription = null
        }
    }

    private fun statusView(completed: Boolean): TextView {
        // Completed plans show an orange check on a white circle; the others show an empty white
        // circle.
        return textView(if (completed) "✓" else "", 17f, ORANGE).apply {
            gravity = Gravity.CENTER
            typeface = Typeface.DEFAULT_BOLD
            background = ovalDrawable(Color.WHITE, Color.TRANSPARENT, 0)
        }
    }

    private fun deleteSelectorView(selected: Boolean): View {
        return View(requireContext()).apply {
            background = if (selected) {
                ovalDrawable(ORANGE, Color.TRANSPARENT, 0)
            } else {
                // The unselected state is a hollow ring with a 2dp white stroke, while the
                // selected state is a filled orange disc with no stroke.
                ovalDrawable(Color.TRANSPARENT, Color.WHITE, dp(2))
            }
        }
    }

    private fun textView(value: String, sp: Float, color: Int): TextView {
        return TextView(requireContext()).apply {
            text = value
            includeFontPadding = false
            setTextColor(color)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, sp)
        }
    }

    private fun ovalDrawable(fillColor: Int, strokeColor: Int, strokeWidth: Int): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(fillColor)
            // A zero width skips the stroke entirely, which is how the callers ask for a plain
            // filled oval.
            if (strokeWidth > 0) {
                setStroke(strokeWidth, strokeColor)
            }
        }
    }

    private fun matchParentParams(): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    private fun selectableForeground(): Drawable? = requireContext().let { context ->
        val typedArray = context.obtainStyledAttributes(intArrayOf(android.R.attr.selectableItemBackground))
        val drawable = typedArray.getDrawable(0)
        typedArray.recycle()
        drawable
    }

    private fun dp(value: Int): Int {
        // Adds 0.5 so the truncating toInt rounds to the nearest pixel. For example, 30dp at
        // density 2.75 gives 82.5 + 0.5 = 83 px.
        return (value * resources.displayMetrics.density + 0.5f).toInt()
    }

    override fun onDestroyView() {
        // Dropped so the fragment does not hold views after they are destroyed; the deferred
        // callbacks test for this null.
        _binding = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Seven labels with Sunday first, matching the sundayFirstOffset column order in
         * renderCalendar.
         */
        private val WEEKDAYS = arrayOf("日", "一", "二", "三", "四", "五", "六")
        /**
         * Produces ISO dates such as 2000-01-05, used both as the storage lookup key and as the
         * PlanActivity extra.
         */
        private val STORAGE_DATE_FORMATTER: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE
        private const val CALENDAR_ROWS = 6
        private const val DAYS_IN_WEEK = 7
        /**
         * The hex literal exceeds the Int range and so is a Long, which is why toInt is needed to
         * get the ARGB color int.
         */
        private const val ORANGE = 0xFFFF8617.toInt()
    }
}
