package com.fenrizo.ptclock.ui.main.activity

import android.os.Bundle
import android.widget.Toast
import androidx.core.widget.doAfterTextChanged
import com.fenrizo.ptclock.databinding.ActivityPlanBinding
import com.fenrizo.ptclock.repository.SchedulePlanStorage
import com.fenrizo.ptclock.ui.main.base.BaseActivity

/**
 * Adds one plan to the day passed in extra_plan_date (ISO yyyy-MM-dd).
 */
class PlanActivity : BaseActivity() {

    private lateinit var binding: ActivityPlanBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlanBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val date = intent.getStringExtra("extra_plan_date").orEmpty()
        binding.tvPlanTitle.text = "$date 计划"
        binding.tvPlanCount.text = "0/$MAX_LENGTH"
        binding.etPlanContent.doAfterTextChanged { binding.tvPlanCount.text = "${it?.length ?: 0}/$MAX_LENGTH" }

        binding.btnBack.setOnClickListener { finish() }
        binding.btnSavePlan.setOnClickListener {
            val content = binding.etPlanContent.text.toString()
            if (content.isBlank()) {
                Toast.makeText(this, "请输入计划内容", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            SchedulePlanStorage.add(this, date, content)
            setResult(RESULT_OK)
            finish()
        }
    }

    companion object {
        private const val MAX_LENGTH = 50
    }
}
