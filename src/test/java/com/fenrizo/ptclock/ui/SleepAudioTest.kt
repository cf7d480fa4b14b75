/*
 * Covers the sleep-sound tab of the main screen and AudioActivity under Robolectric. The tab lists
 * are compared with SleepAudioRepository's track titles, and tapping a row must open the player
 * with the track's id. The player test registers fake media for the track's URL with
 * ShadowMediaPlayer, then checks the duration, the play and pause label, seeking and progress. An
 * unknown id must toast and close the player.
 */
package com.fenrizo.ptclock.ui

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenrizo.ptclock.AppDriver
import com.fenrizo.ptclock.R
import com.fenrizo.ptclock.repository.SleepAudioCategory
import com.fenrizo.ptclock.repository.SleepAudioRepository
import com.fenrizo.ptclock.ui.main.activity.AudioActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

/** The sleep-sound lists and the audio player. */
@RunWith(RobolectricTestRunner::class)
class SleepAudioTest {

    /**
     * Takes the first text of each row as its title. The list must hold one row per track, so any
     * extra child, such as an empty ad slot, would fail the comparison.
     */
    private fun titles(list: ViewGroup) = (0 until list.childCount).map { AppDriver.texts(list.getChildAt(it)).first() }

    @Test
    fun tabsListTheirTracksWithoutAnEmptyAdSlot() {
        val activity = AppDriver.mainTab(2).first
        val list = activity.findViewById<ViewGroup>(R.id.audio_list_container)!!
        // The HEALING list is the one shown when the tab first opens.
        assertEquals(SleepAudioRepository.tracks(SleepAudioCategory.HEALING).map { it.title }, titles(list))

        activity.findViewById<View>(R.id.tab_nature)!!.performClick()
        AppDriver.settle()
        assertEquals(SleepAudioRepository.tracks(SleepAudioCategory.NATURE).map { it.title }, titles(list))
        // The selected tab's label must take this ARGB colour. toInt() is needed because the
        // literal is above Int.MAX_VALUE, so Kotlin types it as Long.
        assertEquals(0xFFFF8617.toInt(), activity.findViewById<TextView>(R.id.tv_tab_nature)!!.currentTextColor)

        list.getChildAt(0).performClick()
        AppDriver.settle()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(AudioActivity::class.java.name, intent.component!!.className)
        // The first NATURE row must open AudioActivity with that track's id.
        assertEquals("nature_waves", intent.getStringExtra("extra_track_id"))
    }

    @Test
    fun playerPlaysSeeksAndShowsProgress() {
        val track = SleepAudioRepository.find("healing_peaceful")!!
        // The player can only prepare a source that has media info registered in
        // ShadowMediaPlayer. A duration of 161,000 ms with no preparation delay gives the 02:41
        // asserted below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.sourceUrl), ShadowMediaPlayer.MediaInfo(161_000, 0))
        val activity = Robolectric.buildActivity(
            AudioActivity::class.java,
            Intent(AppDriver.app, AudioActivity::class.java).putExtra("extra_track_id", track.id)
        ).setup().get()
        AppDriver.settle()
        fun text(id: Int) = activity.findViewById<TextView>(id)!!.text.toString()
        assertEquals("瑜伽水疗", text(R.id.tv_audio_title))
        assertEquals("02:41", text(R.id.tv_duration))

        val play = activity.findViewById<View>(R.id.btn_play_pause)!!
        play.performClick()
        // While playing, the button's description must switch to the pause label. Tapping it again
        // switches it back.
        assertEquals("暂停", play.contentDescription)
        fun seek(id: Int) {
            activity.findViewById<View>(id)!!.performClick()
            // Each seek waits through AppDriver.settle(600) before the labels and the bar are
            // read.
            AppDriver.settle(600)
        }
        seek(R.id.btn_forward)
        assertEquals("00:30", text(R.id.tv_current_time))
        // 30 s of 161 s on a 0 to 1000 scale is 30,000 / 161,000 × 1000 ≈ 186. The upper bound
        // leaves slack for time played while settling.
        assertTrue(activity.findViewById<android.widget.ProgressBar>(R.id.audio_progress)!!.progress in 186..200)
        seek(R.id.btn_rewind)
        seek(R.id.btn_rewind)
        // Two rewinds from 00:30 must end at 00:00, not below it.
        assertEquals("00:00", text(R.id.tv_current_time))
        play.performClick()
        assertEquals("播放", play.contentDescription)
    }

    @Test
    fun unknownTrackToastsAndCloses() {
        val activity = Robolectric.buildActivity(
            AudioActivity::class.java,
            Intent(AppDriver.app, AudioActivity::class.java).putExtra("extra_track_id", "missing")
        ).setup().get()
        // An id that SleepAudioRepository does not know must make AudioActivity toast and finish
        // during setup.
        assertEquals("音频不存在", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }
}
