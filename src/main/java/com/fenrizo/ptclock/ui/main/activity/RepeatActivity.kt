package com.fenrizo.ptclock.ui.main.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.fenrizo.ptclock.databinding.ActivityRepeatBinding
import com.fenrizo.ptclock.ui.main.base.BaseActivity
import com.fenrizo.ptclock.utils.DisplayUtil

/**
 * Picks one repeat rule, or a set of weekdays, in the wording AlarmScheduler understands.
 */
class RepeatActivity : BaseActivity() {

    private lateinit var binding: ActivityRepeatBinding
    private var selectedSingle: String? = null
    private val selectedDays = mutableSetOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRepeatBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val incoming = intent.getStringExtra("extra_selected_repeat").orEmpty()
        selectedDays += DAY_OPTIONS.filter { incoming.contains(it) }
        if (selectedDays.isEmpty()) {
            selectedSingle = SINGLE_OPTIONS.firstOrNull { it == if (incoming == "仅此一次") "仅一次" else incoming }
        }
        renderOptions()

        binding.btnBack.setOnClickListener { finish() }
        binding.btnDone.setOnClickListener {
            val label = selectedSingle
                ?: DAY_OPTIONS.filter { it in selectedDays }.joinToString(" ").ifEmpty { "仅一次" }
            setResult(RESULT_OK, Intent().putExtra("extra_repeat_label", label))
            finish()
        }
    }

    private fun renderOptions() {
        binding.optionContainer.removeAllViews()
        SINGLE_OPTIONS.forEach { option ->
            addOption(option, option == selectedSingle) {
                selectedSingle = option
                selectedDays.clear()
            }
        }
        DAY_OPTIONS.forEach { day ->
            addOption(day, day in selectedDays) {
                selectedSingle = null
                if (!selectedDays.remove(day)) selectedDays += day
            }
        }
    }

    private fun addOption(label: String, selected: Boolean, onPick: () -> Unit) {
        binding.optionContainer.addView(
            optionRow(label, selected).apply {
                setOnClickListener {
                    onPick()
                    renderOptions()
                }
            }
        )
    }

    companion object {
        private val SINGLE_OPTIONS = listOf("仅一次", "每天", "法定工作日", "单双休工作日", "轮班制工作日", "节假日及周末")
        private val DAY_OPTIONS = listOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")
    }
}

/**
 * One row of a picker list: the chosen row is orange and carries a check mark.
 */
internal fun android.app.Activity.optionRow(label: String, selected: Boolean): TextView {
    return TextView(this).apply {
        text = if (selected) "$label  ✓" else label
        setTextColor(if (selected) Color.parseColor("#FF8617") else Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        gravity = Gravity.CENTER_VERTICAL
        setPadding(DisplayUtil.dpToPx(context, 20f), 0, DisplayUtil.dpToPx(context, 20f), 0)
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            DisplayUtil.dpToPx(context, 52f)
        )
    }
}
