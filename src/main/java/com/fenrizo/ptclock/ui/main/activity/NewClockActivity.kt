/*
 * Collects the settings for a new alarm on one screen and hands them back to the caller as a
 * result. Hour and minute come from two wheel pickers. Repeat and bell are picked in other
 * activities through result launchers, while date and snooze are picked in bottom dialogs built in
 * code. Every choice lives in the activity's fields and is written straight to its row's text
 * view, so the screen always shows the stored state. Done packs the fields into an Intent under
 * the EXTRA keys and finishes, and Cancel finishes with no result set. Several helpers style
 * NumberPicker widgets, partly through reflection on private framework fields.
 */
package com.fenrizo.ptclock.ui.main.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import com.fenrizo.ptclock.R
import com.fenrizo.ptclock.ads.AdKeys
import com.fenrizo.ptclock.databinding.ActivityNewClockBinding
import com.fenrizo.ptclock.ui.main.base.BaseActivity
import java.time.LocalDate
import java.time.YearMonth
import java.util.Locale

class NewClockActivity : BaseActivity() {

    companion object {
        /**
         * Result keys read by whichever screen started this one. finishWithAlarm fills all of them
         * on Done.
         */
        const val EXTRA_ALARM_TIME = "extra_alarm_time"
        const val EXTRA_ALARM_REPEAT = "extra_alarm_repeat"
        const val EXTRA_ALARM_DATE = "extra_alarm_date"
        const val EXTRA_ALARM_BELL = "extra_alarm_bell"
        const val EXTRA_ALARM_BELL_URI = "extra_alarm_bell_uri"
        const val EXTRA_ALARM_SNOOZE = "extra_alarm_snooze"
        const val EXTRA_ALARM_VIBRATE = "extra_alarm_vibrate"

        /**
         * The order matters: the snooze wheel uses list indices as picker values, and the first
         * entry is the default.
         */
        private val SNOOZE_OPTIONS = listOf("无", "5分钟", "10分钟", "15分钟", "20分钟")
    }

    private lateinit var binding: ActivityNewClockBinding
    private lateinit var repeatValueView: TextView
    private lateinit var dateValueView: TextView
    private lateinit var bellValueView: TextView
    private lateinit var vibrateSwitchView: ImageView

    /**
     * Start values for the time wheels, so an untouched screen returns 12:55.
     */
    private var selectedHour = 12
    private var selectedMinute = 55
    /**
     * Stays null until the date dialog's confirm button is pressed. While null, the date row and
     * the result extra are empty strings.
     */
    private var selectedDate: LocalDate? = null
    private var repeatText = "仅此一次"
    private var snoozeText = SNOOZE_OPTIONS.first()
    private var bellText = "默认铃声"
    /**
     * Only set from the bell screen's result, so it can stay null and is then passed through as a
     * null extra.
     */
    private var bellUri: String? = null
    private var vibrateEnabled = true

    /**
     * Registered as a field initializer, which runs before the activity is created, as the
     * Activity Result API requires.
     */
    private val repeatLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // A blank or missing label keeps the current text. Either way the value goes through
            // toNewClockRepeatText before it is stored.
            repeatText = toNewClockRepeatText(
                result.data?.getStringExtra("extra_repeat_label").orEmpty().ifBlank { repeatText }
            )
            repeatValueView.text = repeatText
        }
    }

    private val bellLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            bellText = result.data?.getStringExtra("extra_bell_title").orEmpty().ifBlank { bellText }
            // Replaced even when the title was blank and kept, so the URI can become null while
            // the old title stays.
            bellUri = result.data?.getStringExtra("extra_bell_uri")
            bellValueView.text = bellText
        }
    }

    override fun shouldShowAd(): Boolean = false

    override fun shouldShowReturnAd(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewClockBinding.inflate(layoutInflater)
        setContentView(binding.root)
        bindViews()
    }

    /**
     * Must run after setContentView, since the lateinit views come from the binding. The texts are
     * filled from the field defaults before any listener can change them.
     */
    private fun bindViews() {
        repeatValueView = binding.tvRepeatValue
        dateValueView = binding.tvDateValue
        bellValueView = binding.tvBellValue
        vibrateSwitchView = binding.ivVibrateSwitch

        repeatValueView.text = repeatText
        dateValueView.text = dateDisplayText()
        binding.tvSnoozeValue.text = snoozeText
        bellValueView.text = bellText
        updateVibrateSwitch()

        // The lambdas write straight into the fields, so finishWithAlarm reads whatever the wheels
        // last reported.
        configureNumberPicker(binding.npHour, 0, 23, selectedHour, Color.WHITE) { selectedHour = it }
        configureNumberPicker(binding.npMinute, 0, 59, selectedMinute, Color.WHITE) { selectedMinute = it }

        binding.btnCancel.setOnClickListener { finish() }
        binding.btnDone.setOnClickListener { finishWithAlarm() }
        binding.rowRepeat.setOnClickListener { openRepeatActivity() }
        binding.rowDate.setOnClickListener { showDatePickerDialog() }
        binding.rowSnooze.setOnClickListener { showSnoozePickerDialog() }
        binding.rowBell.setOnClickListener { openBellActivity() }
        binding.rowVibrate.setOnClickListener {
            vibrateEnabled = !vibrateEnabled
            updateVibrateSwitch()
        }
    }

    /**
     * The launch happens inside runAfterTransitionAd's block. The current repeat text is sent so
     * the next screen can preselect it.
     */
    private fun openRepeatActivity() {
        runAfterTransitionAd(AdKeys.HALF_REPEAT) {
            repeatLauncher.launch(
                Intent(this, RepeatActivity::class.java)
                    .putExtra("extra_selected_repeat", repeatText)
            )
        }
    }

    private fun openBellActivity() {
        runAfterTransitionAd(AdKeys.HALF_RINGTONE) {
            bellLauncher.launch(
                Intent(this, BellActivity::class.java)
                    .putExtra("extra_selected_bell", bellText)
            )
        }
    }

    private fun updateVibrateSwitch() {
        vibrateSwitchView.setImageResource(
            if (vibrateEnabled) R.mipmap.home_switch_on else R.mipmap.home_switch_off
        )
    }

    /**
     * Sets the range before the value so the value falls inside it. The formatter zero-pads, so 5
     * shows as "05". Wrapping lets the hour wheel roll from 23 to 0. Blocking descendant focus
     * keeps the inner edit field from taking focus and editing the number directly.
     */
    private fun configureNumberPicker(
        picker: NumberPicker,
        min: Int,
        max: Int,
        value: Int,
        textColor: Int = Color.BLACK,
        onChanged: (Int) -> Unit
    ) {
        picker.minValue = min
        picker.maxValue = max
        picker.value = value
        picker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        picker.wrapSelectorWheel = true
        picker.setFormatter { String.format(Locale.CHINA, "%02d", it) }
        picker.setOnValueChangedListener { _, _, newVal -> onChanged(newVal) }
        hideSelectionDivider(picker)
        setSelectorTextColor(picker, textColor)
    }

    /**
     * Maps list indices to labels. A selectedValue not in the list gives indexOf -1, which is
     * coerced to index 0. For example, the third snooze option starts at index 2, and the callback
     * gets values[2] back.
     */
    private fun configureTextNumberPicker(
        picker: NumberPicker,
        values: List<String>,
        selectedValue: String,
        onChanged: (String) -> Unit
    ) {
        val initialIndex = values.indexOf(selectedValue).coerceAtLeast(0)
        // Drops any earlier label array before the range changes. The new array goes in only once
        // maxValue matches its size.
        picker.displayedValues = null
        picker.minValue = 0
        picker.maxValue = values.lastIndex
        picker.displayedValues = values.toTypedArray()
        picker.value = initialIndex
        picker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        picker.wrapSelectorWheel = true
        picker.setOnValueChangedListener { _, _, newVal -> onChanged(values[newVal]) }
        hideSelectionDivider(picker)
    }

    /**
     * textColor is left out, so these pickers get the default black text, unlike the white time
     * wheels.
     */
    private fun createNumberPicker(
        min: Int,
        max: Int,
        value: Int,
        onChanged: (Int) -> Unit
    ): NumberPicker {
        return NumberPicker(this).apply {
            configureNumberPicker(this, min, max, value, onChanged = onChanged)
        }
    }

    /**
     * All dialog state lives in local vars captured by the picker callbacks. The activity's
     * selectedDate changes only when the confirm button is pressed, so dismissing any other way
     * discards the edits.
     */
    private fun showDatePickerDialog() {
        val initialDate = selectedDate ?: LocalDate.now()
        var selectedYear = initialDate.year
        var selectedMonth = initialDate.monthValue
        var selectedDay = initialDate.dayOfMonth
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }

        val header = FrameLayout(this)
        // Header: a cancel label on the left, a title in the center and a confirm label on the
        // right, stacked in one FrameLayout by gravity.
        root.addView(header, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)))
        header.addView(
            text("取消", 14f, "#111111").apply { setOnClickListener { dialog.dismiss() } },
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .apply { gravity = Gravity.CENTER_VERTICAL or Gravity.START; leftMargin = dp(16) }
        )
        header.addView(
            text("选择日期", 18f, "#111111", true),
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .apply { gravity = Gravity.CENTER }
        )
        header.addView(
            text("完成", 14f, "#111111").apply {
                setOnClickListener {
                    // Always a valid date, because updateDayPicker has already clamped selectedDay
                    // to the chosen month's length.
                    selectedDate = LocalDate.of(selectedYear, selectedMonth, selectedDay)
                    dateValueView.text = dateDisplayText()
                    dialog.dismiss()
                }
            },
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .apply { gravity = Gravity.CENTER_VERTICAL or Gravity.END; rightMargin = dp(16) }
        )

        val picker = FrameLayout(this)
        root.addView(picker, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(230)))
        // A grey band behind the middle of the wheels that marks the selected row, in place of the
        // dividers removed in configureNumberPicker.
        picker.addView(
            View(this).apply { setBackgroundColor(Color.parseColor("#F3F3F3")) },
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40)).apply {
                gravity = Gravity.CENTER
                leftMargin = dp(16)
                rightMargin = dp(16)
            }
        )

        val rowLayout = LinearLayout(this).apply {
            gravity = Gravity.CENTER
            orientation = LinearLayout.HORIZONTAL
        }
        picker.addView(
            rowLayout,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        // Declared before the year and month pickers so their callbacks can capture it. It is
        // assigned before any user scroll can fire them.
        lateinit var dayPicker: NumberPicker

        // Reads the captured year and month at call time. For example, 2024 and 2 give 29, and
        // 2023 and 2 give 28.
        fun daysInSelectedMonth(): Int = YearMonth.of(selectedYear, selectedMonth).lengthOfMonth()

        // Clamps the selected day to the length of the newly selected month.
        fun updateDayPicker(dayPicker: NumberPicker) {
            val maxDay = daysInSelectedMonth()
            if (selectedDay > maxDay) {
                selectedDay = maxDay
            }
            // The maximum is set before the value so the value is inside the new range. For
            // example, day 31 with a switch to April becomes 30.
            dayPicker.maxValue = maxDay
            dayPicker.value = selectedDay
        }

        // The year range runs from 2024 to at least 2028, and always reaches four years past the
        // start year. For example, a start year of 2026 gives an upper bound of 2030.
        val yearPicker = createNumberPicker(2024, maxOf(2028, selectedYear + 4), selectedYear) {
            selectedYear = it
            updateDayPicker(dayPicker)
        }
        val monthPicker = createNumberPicker(1, 12, selectedMonth) {
            selectedMonth = it
            updateDayPicker(dayPicker)
        }.apply {
            // Replaces the zero-padded formatter from configureNumberPicker, so March shows as 3
            // followed by the month suffix.
            setFormatter { "${it}月" }
        }
        dayPicker = createNumberPicker(1, daysInSelectedMonth(), selectedDay) {
            selectedDay = it
        }.apply {
            setFormatter { "${it}日" }
        }

        rowLayout.addView(yearPicker, LinearLayout.LayoutParams(dp(120), ViewGroup.LayoutParams.MATCH_PARENT))
        rowLayout.addView(monthPicker, LinearLayout.LayoutParams(dp(120), ViewGroup.LayoutParams.MATCH_PARENT))
        rowLayout.addView(dayPicker, LinearLayout.LayoutParams(dp(120), ViewGroup.LayoutParams.MATCH_PARENT))

        dialog.setContentView(root)
        dialog.show()
        // Window settings come after show(). They give a full-width panel anchored to the bottom,
        // with the screen behind it dimmed.
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dp(280))
            setGravity(Gravity.BOTTOM)
            setDimAmount(0.65f)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    /**
     * currentValue is a dialog-local copy, updated by the wheel. It reaches snoozeText and the row
     * text only when the confirm label is tapped.
     */
    private fun showSnoozePickerDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        var currentValue = snoozeText

        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // Only the top corners are rounded, because the dialog sits against the bottom edge.
            background = roundedTopDrawable(Color.WHITE, dp(12))
        }

        val header = FrameLayout(this)
        root.addView(header, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(56)))
        header.addView(
            text("取消", 16f, "#8A8A8A").apply { setOnClickListener { dialog.dismiss() } },
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .apply { gravity = Gravity.CENTER_VERTICAL or Gravity.START; leftMargin = dp(20) }
        )
        header.addView(
            text("贪睡", 18f, "#111111", true),
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .apply { gravity = Gravity.CENTER }
        )
        header.addView(
            text("确认", 16f, "#FFC38C").apply {
                setOnClickListener {
                    snoozeText = currentValue
                    binding.tvSnoozeValue.text = snoozeText
                    dialog.dismiss()
                }
            },
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .apply { gravity = Gravity.CENTER_VERTICAL or Gravity.END; rightMargin = dp(20) }
        )

        val pickerContainer = FrameLayout(this).apply {
            // Horizontal padding narrows the wheel, and bottom padding keeps it clear of the
            // bottom edge.
            setPadding(dp(42), 0, dp(42), dp(16))
        }
        root.addView(pickerContainer, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(220)))
        pickerContainer.addView(
            NumberPicker(this).apply {
                configureTextNumberPicker(this, SNOOZE_OPTIONS, currentValue) { currentValue = it }
            },
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )

        dialog.setContentView(root)
        dialog.show()
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dp(310))
            setGravity(Gravity.BOTTOM)
            setDimAmount(0.65f)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    /**
     * Gives an empty string while no date is chosen. Otherwise it is zero-padded, for example
     * 2025/03/07.
     */
    private fun dateDisplayText(): String {
        return selectedDate?.let {
            String.format(Locale.CHINA, "%04d/%02d/%02d", it.year, it.monthValue, it.dayOfMonth)
        }.orEmpty()
    }

    /**
     * Time is formatted as two-digit hour and minute, so 7 and 5 give "07:05". The vibrate flag
     * goes in as a boolean, and every other value as a string.
     */
    private fun finishWithAlarm() {
        setResult(
            RESULT_OK,
            Intent()
                .putExtra(EXTRA_ALARM_TIME, String.format(Locale.CHINA, "%02d:%02d", selectedHour, selectedMinute))
                .putExtra(EXTRA_ALARM_REPEAT, repeatText)
                .putExtra(EXTRA_ALARM_DATE, dateDisplayText())
                .putExtra(EXTRA_ALARM_BELL, bellText)
                .putExtra(EXTRA_ALARM_BELL_URI, bellUri)
                .putExtra(EXTRA_ALARM_SNOOZE, snoozeText)
                .putExtra(EXTRA_ALARM_VIBRATE, vibrateEnabled)
        )
        finish()
    }

    /**
     * Turning off font padding lets the label center on its glyphs inside the header's full
     * height.
     */
    private fun text(value: String, sp: Float, color: String, bold: Boolean = false): TextView {
        return TextView(this).apply {
            text = value
            includeFontPadding = false
            gravity = Gravity.CENTER_VERTICAL
            setTextColor(Color.parseColor(color))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, sp)
            if (bold) typeface = Typeface.DEFAULT_BOLD
        }
    }

    /**
     * Normalizes one label to the form this screen uses. Any other text is returned as is.
     */
    private fun toNewClockRepeatText(text: String): String {
        return if (text == "仅一次") "仅此一次" else text
    }

    /**
     * Removes the divider at once, then again from the view's message queue, in case a later pass
     * restores it.
     */
    private fun hideSelectionDivider(picker: NumberPicker) {
        removeSelectionDivider(picker)
        picker.post { removeSelectionDivider(picker) }
    }

    // Recolors both the child edit text and the wheel paint, which is only reachable via reflection.
    private fun setSelectorTextColor(picker: NumberPicker, color: Int) {
        // Colors the picker's child TextView, which shows the selected value.
        for (index in 0 until picker.childCount) {
            (picker.getChildAt(index) as? TextView)?.setTextColor(color)
        }
        try {
            // The other rows are drawn with this private Paint. If the field is missing or not a
            // Paint, the error is swallowed and only the child text changes color.
            NumberPicker::class.java.getDeclaredField("mSelectorWheelPaint").apply {
                isAccessible = true
            }.get(picker).let { it as? Paint }?.color = color
        } catch (_: Throwable) {
        }
        picker.invalidate()
    }

    // Uses the public API where available, then falls back to the private divider fields.
    private fun removeSelectionDivider(picker: NumberPicker) {
        try {
            // Calls the public setter by reflection, so the code still runs on platforms without
            // it. On those the lookup throws and is ignored.
            NumberPicker::class.java
                .getMethod("setSelectionDividerHeight", Int::class.javaPrimitiveType)
                .invoke(picker, 0)
        } catch (_: Throwable) {
        }
        try {
            // Fallback for older pickers: a transparent drawable and zero height. Any missing
            // field ends this block silently.
            val dividerField = NumberPicker::class.java.getDeclaredField("mSelectionDivider").apply {
                isAccessible = true
            }
            dividerField.set(picker, ColorDrawable(Color.TRANSPARENT))
            NumberPicker::class.java.getDeclaredField("mSelectionDividerHeight").apply {
                isAccessible = true
            }.setInt(picker, 0)
            picker.invalidate()
        } catch (_: Throwable) {
        }
    }

    private fun roundedTopDrawable(color: Int, radius: Int): GradientDrawable {
        return GradientDrawable().apply {
            setColor(color)
            // The radii come in x/y pairs, clockwise from top-left: the first two pairs round the
            // top corners and the last two leave the bottom square.
            cornerRadii = floatArrayOf(
                radius.toFloat(), radius.toFloat(),
                radius.toFloat(), radius.toFloat(),
                0f, 0f, 0f, 0f
            )
        }
    }

    private fun dp(value: Int): Int {
        // Adds 0.5 before truncating to round to the nearest pixel. For example, 50 dp at density
        // 2.75 gives 137.5 + 0.5, which is 138 px.
        return (value * resources.displayMetrics.density + 0.5f).toInt()
    }
}
