/*
 * Shows a two-tab list of sleep audio tracks, places one feed ad inside the list, and opens a
 * track's player from a tapped row. onViewCreated wires the back button and both tabs, then
 * renderCategory rebuilds the list container from the repository's tracks for the current
 * category, building every row in code with dp-sized layout params. A hidden ad box is inserted
 * before the fourth track, and its load is posted so it runs once the box is attached. The single
 * feedAdHandle is destroyed before each new box is built and again in onDestroyView, and the
 * binding is only usable between onCreateView and onDestroyView.
 */
package com.fenrizo.ptclock.ui.main.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isVisible

import com.makeramen.roundedimageview.RoundedImageView
import com.fenrizo.ads.AdCallback
import com.fenrizo.ads.AdError
import com.fenrizo.ads.AdHandle
import com.fenrizo.ads.AdRequest
import com.fenrizo.ads.AdScene
import com.fenrizo.ads.AdSdk
import com.fenrizo.ptclock.R
import com.fenrizo.ptclock.ads.AdKeys
import com.fenrizo.ptclock.databinding.FragmentSleepBinding
import com.fenrizo.ptclock.repository.SleepAudioCategory
import com.fenrizo.ptclock.repository.SleepAudioRepository
import com.fenrizo.ptclock.repository.SleepAudioTrack
import com.fenrizo.ptclock.ui.main.activity.AudioActivity
import com.fenrizo.ptclock.ui.main.base.BaseFragment

class SleepFragment : BaseFragment() {

    private var _binding: FragmentSleepBinding? = null
    /**
     * The getter throws IllegalStateException while _binding is null, which is before onCreateView
     * and after onDestroyView, so deferred code checks _binding itself instead of reading binding.
     */
    private val binding get() = checkNotNull(_binding)

    /**
     * This field starts as HEALING and is not written to savedInstanceState, so a recreated
     * fragment opens on the HEALING tab.
     */
    private var currentCategory = SleepAudioCategory.HEALING
    /**
     * This holds the handle for at most one feed ad, and a new load overwrites it.
     */
    private var feedAdHandle: AdHandle? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSleepBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnSleepBack.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        binding.tabHealing.setOnClickListener {
            switchCategory(SleepAudioCategory.HEALING)
        }
        binding.tabNature.setOnClickListener {
            switchCategory(SleepAudioCategory.NATURE)
        }

        renderCategory()
    }

    private fun switchCategory(category: SleepAudioCategory) {
        // Tapping the tab that is already selected returns here, so the list and its ad are not
        // rebuilt.
        if (currentCategory == category) return
        currentCategory = category
        renderCategory()
    }

    private fun renderCategory() {
        val healingSelected = currentCategory == SleepAudioCategory.HEALING
        binding.tvTabHealing.setTextColor(if (healingSelected) ORANGE else Color.WHITE)
        binding.tvTabNature.setTextColor(if (healingSelected) Color.WHITE else ORANGE)
        binding.indicatorHealing.isVisible = healingSelected
        binding.indicatorNature.isVisible = !healingSelected

        // This clears the previous category's rows, including any old ad box, before the new rows
        // are added.
        binding.audioListContainer.removeAllViews()
        // The ad box goes before the track at AD_INSERT_INDEX. With 3, it sits between the third
        // and fourth rows, and a category with three or fewer tracks gets no ad.
        SleepAudioRepository.tracks(currentCategory).forEachIndexed { index, track ->
            if (index == AD_INSERT_INDEX) {
                binding.audioListContainer.addView(createFeedAdContainer())
            }
            binding.audioListContainer.addView(createAudioRow(track))
        }
    }

    private fun createAudioRow(track: SleepAudioTrack): View {
        // Each row is a 100dp clickable frame with a 12dp gap below it, and its children are
        // placed by absolute margins rather than by a nested layout.
        val row = FrameLayout(requireContext()).apply {
            isClickable = true
            isFocusable = true
            foreground = selectableForeground()
            setOnClickListener { openAudio(track) }
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, dp(100)).apply {
                bottomMargin = dp(12)
            }
        }

        row.addView(backgroundImage(), matchParentParams())
        row.addView(artworkImage(track.artworkRes, track.title), FrameLayout.LayoutParams(dp(60), dp(60)).apply {
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            leftMargin = dp(20)
        })
        row.addView(textView(track.title, 20f, Color.WHITE).apply {
            typeface = Typeface.DEFAULT_BOLD
            maxLines = 1
        }, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            // 104dp is the artwork's 20dp margin plus its 60dp width plus a 24dp gap. The 84dp
            // right margin clears the play button's 30dp margin plus its 42dp width, which is
            // 72dp.
            leftMargin = dp(104)
            rightMargin = dp(84)
            topMargin = dp(28)
        })
        // The position label always starts at 0:00, and nothing in this fragment updates it.
        row.addView(
            textView("0:00/${track.durationLabel}", 16f, Color.WHITE),
            FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                leftMargin = dp(104)
                topMargin = dp(57)
            }
        )
        row.addView(playButton(), FrameLayout.LayoutParams(dp(42), dp(42)).apply {
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
            rightMargin = dp(30)
        })
        return row
    }

    private fun createFeedAdContainer(): View {
        // This releases any previous ad before a new box is built, so only one handle is ever
        // live.
        destroyFeedAd()
        val box = FrameLayout(requireContext()).apply {
            id = View.generateViewId()
            setBackgroundResource(R.drawable.bg_sleep_feed_ad)
            clipToOutline = true
            // INVISIBLE reserves the 100dp slot while loading. The callbacks either show the box
            // or remove it.
            visibility = View.INVISIBLE
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, dp(100)).apply {
                bottomMargin = dp(24)
            }
        }
        // Posting defers the load until after renderCategory has added the box to the list
        // container.
        box.post { loadFeedAd(box) }
        return box
    }

    private fun loadFeedAd(container: FrameLayout) {
        // The posted load can run after the fragment is detached or after the box was removed by
        // a quick tab switch, so a missing activity or a detached box skips the load.
        val activity = activity ?: return
        if (!container.isAttachedToWindow) return
        // The request asks for a single muted ad sized 355x100 dp, and that height matches the
        // box's 100dp.
        val request = AdRequest.Builder(AdScene.feed(null))
            .setAdKey(AdKeys.INFO_SLEEP_AUDIO_LIST)
            .setWidthDp(355)
            .setHeightDp(100)
            .setAdCount(1)
            .setMuted(true)
            .build()

        feedAdHandle = AdSdk.manager().show(activity, container, request, object : AdCallback {
            override fun onLoaded() {
                container.visibility = View.VISIBLE
            }

            override fun onRendered(width: Float, height: Float) {
                container.visibility = View.VISIBLE
            }

            // Removing the box on error leaves no empty gap in the list. The as? cast does nothing
            // if the box already has no parent.
            override fun onError(error: AdError?) {
                Log.d(TAG, "feed ad load failed: code=${error?.code}, message=${error?.message}")
                (container.parent as? ViewGroup)?.removeView(container)
            }
        })
    }

    private fun openAudio(track: SleepAudioTrack) {
        runAfterHostTransitionAd(AdKeys.HALF_AUDIO) {
            // The action can run after the view is destroyed, and a null binding then skips
            // starting the activity.
            if (_binding == null) return@runAfterHostTransitionAd
            startActivity(
                Intent(requireContext(), AudioActivity::class.java)
                    .putExtra(AudioActivity.EXTRA_TRACK_ID, track.id)
            )
        }
    }

    private fun backgroundImage(): ImageView {
        return ImageView(requireContext()).apply {
            setImageResource(R.mipmap.home_alarm_card_new)
            scaleType = ImageView.ScaleType.FIT_XY
            contentDescription = null
        }
    }

    private fun artworkImage(imageResId: Int, description: String): ImageView {
        return RoundedImageView(requireContext()).apply {
            setImageResource(imageResId)
            scaleType = ImageView.ScaleType.CENTER_CROP
            // cornerRadius takes pixels, so 8dp is converted first.
            cornerRadius = dp(8).toFloat()
            contentDescription = description
        }
    }

    private fun playButton(): View {
        return FrameLayout(requireContext()).apply {
            background = resources.getDrawable(R.drawable.bg_sleep_play_outline, null)
            addView(
                ImageView(requireContext()).apply {
                    setImageResource(R.drawable.ic_audio_play)
                    setColorFilter(ORANGE)
                },
                FrameLayout.LayoutParams(dp(28), dp(28)).apply {
                    gravity = Gravity.CENTER
                }
            )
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

    private fun selectableForeground(): Drawable? {
        val attrs = intArrayOf(android.R.attr.selectableItemBackground)
        // This resolves the theme's selectableItemBackground as the pressed-state foreground. The
        // typed array is recycled right after the drawable is read.
        val typedArray = requireContext().obtainStyledAttributes(attrs)
        val drawable = typedArray.getDrawable(0)
        typedArray.recycle()
        return drawable
    }

    private fun matchParentParams(): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
    }

    private fun destroyFeedAd() {
        feedAdHandle?.destroy()
        feedAdHandle = null
    }

    private fun dp(value: Int): Int {
        // The value is rounded to the nearest pixel. For example, at density 2.625, dp(20) is 52.5
        // + 0.5 = 53.0, which gives 53.
        return (value * resources.displayMetrics.density + 0.5f).toInt()
    }

    override fun onDestroyView() {
        // The ad is destroyed before the binding is cleared. The null binding also turns any
        // pending openAudio action into a no-op.
        destroyFeedAd()
        _binding = null
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "SleepFragment"
        /**
         * 0xFFFF8617 exceeds Int.MAX_VALUE, so the literal is a Long, and toInt keeps its bits as
         * an opaque ARGB color.
         */
        private const val ORANGE = 0xFFFF8617.toInt()
        /**
         * This is the zero-based track index that the feed ad box is placed before.
         */
        private const val AD_INSERT_INDEX = 3
    }
}
