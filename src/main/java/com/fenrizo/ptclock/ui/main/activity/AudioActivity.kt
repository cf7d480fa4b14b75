/*
 * Plays one sleep-audio track, found by an id in the launching intent, through a MediaPlayer that
 * loads the track's source URL asynchronously. The prepared and playing flags gate the controls:
 * play/pause and the 30-second seeks do nothing useful until the prepared callback fires, and an
 * error clears both flags. While the screen is started, a main-thread runnable polls the player
 * every half second. It updates the progress bar and elapsed time and brings the button back in
 * line with the player. The player is released in onDestroy.
 */
package com.fenrizo.ptclock.ui.main.activity

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.fenrizo.ptclock.R
import com.fenrizo.ptclock.databinding.ActivityAudioBinding
import com.fenrizo.ptclock.repository.SleepAudioRepository
import com.fenrizo.ptclock.repository.SleepAudioTrack
import com.fenrizo.ptclock.ui.main.base.BaseActivity

class AudioActivity : BaseActivity() {

    companion object {
        const val EXTRA_TRACK_ID = "extra_track_id"
        private const val SEEK_STEP_MS = 30_000
        private const val PROGRESS_TICK_MS = 500L
    }

    private lateinit var binding: ActivityAudioBinding
    private var track: SleepAudioTrack? = null
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Set only by the prepared callback and cleared on error. togglePlayback, seekBy and
     * updateProgress check it before querying the player.
     */
    private var prepared = false
    /**
     * Drives the play/pause icon. updateProgress corrects it when the player stops by itself.
     */
    private var playing = false

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself each tick, so it runs until removeCallbacks in onStop or releasePlayer stops
     * it.
     */
    private val progressRunnable = object : Runnable {
        override fun run() {
            updateProgress()
            handler.postDelayed(this, PROGRESS_TICK_MS)
        }
    }

    override fun shouldShowAd(): Boolean = true

    override fun shouldShowReturnAd(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAudioBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSystemBarLightMode(false)

        // A missing extra becomes an empty id. If no track matches, the screen finishes before any
        // views are bound or a player is created.
        track = SleepAudioRepository.find(intent.getStringExtra(EXTRA_TRACK_ID).orEmpty())
        val currentTrack = track
        if (currentTrack == null) {
            Toast.makeText(this, "音频不存在", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        bindViews(currentTrack)
        preparePlayer(currentTrack)
    }

    private fun bindViews(track: SleepAudioTrack) {
        binding.tvAudioTitle.text = track.title
        // Shows the catalogue label until the prepared callback replaces it with the player's real
        // duration.
        binding.tvDuration.text = toClockLabel(track.durationLabel)
        binding.audioArtwork.setImageResource(track.artworkRes)

        binding.btnBack.setOnClickListener { finish() }
        binding.btnPlayPause.setOnClickListener { togglePlayback() }
        binding.btnRewind.setOnClickListener { seekBy(-SEEK_STEP_MS) }
        binding.btnForward.setOnClickListener { seekBy(SEEK_STEP_MS) }

        updatePlayButton()
    }

    private fun preparePlayer(track: SleepAudioTrack) {
        // Releasing first keeps a single player alive and also stops the progress polling.
        releasePlayer()
        prepared = false
        playing = false
        updatePlayButton()

        mediaPlayer = MediaPlayer().apply {
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build()
            )
            setDataSource(track.sourceUrl)
            setOnPreparedListener { player ->
                prepared = true
                binding.tvDuration.text = formatMillis(player.duration)
                updateProgress()
            }
            // Rewinds to the start, so the next tap on play restarts the track.
            setOnCompletionListener { player ->
                playing = false
                player.seekTo(0)
                updatePlayButton()
                updateProgress()
            }
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener.
            setOnErrorListener { _, _, _ ->
                prepared = false
                playing = false
                updatePlayButton()
                Toast.makeText(this@AudioActivity, "音频加载失败，请稍后再试", Toast.LENGTH_SHORT).show()
                true
            }
            prepareAsync()
        }
    }

    private fun togglePlayback() {
        val player = mediaPlayer ?: return
        if (!prepared) {
            Toast.makeText(this, "音频加载中", Toast.LENGTH_SHORT).show()
            return
        }

        // Asks the player itself rather than the flag, so a stale flag cannot cause a second
        // start.
        if (player.isPlaying) {
            player.pause()
            playing = false
        } else {
            player.start()
            playing = true
        }
        updatePlayButton()
        updateProgress()
    }

    private fun seekBy(offsetMs: Int) {
        val player = mediaPlayer ?: return
        if (!prepared) return

        // Clamped to the track. At 20 s, a rewind gives -10000 and becomes 0. A negative duration
        // collapses the range to 0.
        val targetPosition = (player.currentPosition + offsetMs).coerceIn(0, player.duration.coerceAtLeast(0))
        player.seekTo(targetPosition)
        updateProgress()
    }

    private fun updatePlayButton() {
        binding.btnPlayPause.setImageResource(
            if (playing) R.drawable.ic_audio_pause else R.drawable.ic_audio_play
        )
        binding.btnPlayPause.contentDescription = if (playing) "暂停" else "播放"
    }

    private fun updateProgress() {
        val player = mediaPlayer ?: run {
            binding.audioProgress.progress = 0
            binding.tvCurrentTime.text = "00:00"
            return
        }
        if (!prepared) {
            binding.audioProgress.progress = 0
            binding.tvCurrentTime.text = "00:00"
            return
        }

        // Duration is at least 1 to avoid dividing by zero. Progress is scaled to 0–1000 using
        // Long arithmetic: 45000 ms of 180000 ms gives 250.
        val duration = player.duration.coerceAtLeast(1)
        val position = player.currentPosition.coerceIn(0, duration)
        binding.audioProgress.progress = ((position * 1000L) / duration).toInt().coerceAtMost(1000)
        binding.tvCurrentTime.text = formatMillis(position)

        // Catches playback that ended or paused without going through togglePlayback.
        if (player.isPlaying != playing) {
            playing = player.isPlaying
            updatePlayButton()
        }
    }

    private fun releasePlayer() {
        handler.removeCallbacks(progressRunnable)
        mediaPlayer?.release()
        mediaPlayer = null
    }

    override fun onStart() {
        super.onStart()
        // Polling runs only while the screen is started. Playback itself continues after onStop.
        handler.post(progressRunnable)
    }

    override fun onStop() {
        handler.removeCallbacks(progressRunnable)
        super.onStop()
    }

    override fun onDestroy() {
        releasePlayer()
        super.onDestroy()
    }

    private fun formatMillis(value: Int): String {
        // Truncates to whole seconds and never wraps into hours: 125999 gives "02:05", and 3661000
        // gives "61:01".
        val totalSeconds = value.coerceAtLeast(0) / 1000
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        return String.format("%02d:%02d", minutes, seconds)
    }

    private fun toClockLabel(label: String): String {
        // Pads "m:ss" labels, so "5:3" becomes "05:03". A label without exactly one colon comes
        // back unchanged, and a non-numeric part becomes 0.
        val parts = label.split(":")
        if (parts.size != 2) return label
        val minutes = parts[0].toIntOrNull() ?: 0
        val seconds = parts[1].toIntOrNull() ?: 0
        return String.format("%02d:%02d", minutes, seconds)
    }
}
