package com.fenrizo.ptclock.ui.main.activity

import android.content.Intent
import android.media.RingtoneManager
import android.os.Bundle
import com.fenrizo.ptclock.databinding.ActivityBellBinding
import com.fenrizo.ptclock.ui.main.base.BaseActivity

/**
 * Picks the alarm tone: the default one, then every alarm tone the system lists.
 */
class BellActivity : BaseActivity() {

    private lateinit var binding: ActivityBellBinding
    private val options = mutableListOf<Pair<String, String>>()
    private var selectedIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBellBinding.inflate(layoutInflater)
        setContentView(binding.root)

        options += DEFAULT_TITLE to RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString()
        val ringtoneManager = RingtoneManager(this).apply { setType(RingtoneManager.TYPE_ALARM) }
        ringtoneManager.cursor?.let { cursor ->
            while (cursor.moveToNext()) {
                options += cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX) to
                    ringtoneManager.getRingtoneUri(cursor.position).toString()
            }
        }
        val incoming = intent.getStringExtra("extra_selected_bell")
        selectedIndex = options.indexOfFirst { it.first == incoming }.coerceAtLeast(0)
        renderOptions()

        binding.btnBack.setOnClickListener { finish() }
        binding.btnDone.setOnClickListener {
            val (title, uri) = options[selectedIndex]
            setResult(RESULT_OK, Intent().putExtra("extra_bell_title", title).putExtra("extra_bell_uri", uri))
            finish()
        }
    }

    private fun renderOptions() {
        binding.optionContainer.removeAllViews()
        options.forEachIndexed { index, (title, _) ->
            binding.optionContainer.addView(
                optionRow(title, index == selectedIndex).apply {
                    setOnClickListener {
                        selectedIndex = index
                        renderOptions()
                    }
                }
            )
        }
    }

    companion object {
        private const val DEFAULT_TITLE = "默认铃声"
    }
}
