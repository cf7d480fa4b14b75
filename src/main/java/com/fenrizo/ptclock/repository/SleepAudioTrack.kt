/*
 * Describes one sleep audio track: an id, display title and duration text, category, artwork
 * resource and source file name. The download address is derived from the file name on each
 * access.
 */
package com.fenrizo.ptclock.repository

import android.net.Uri

import com.fenrizo.ptclock.R

/** 睡眠音频轨道，音频来自 Wikimedia Commons。 */
data class SleepAudioTrack(
    val id: String,
    val title: String,
    val durationLabel: String,
    val fileName: String,
    val category: SleepAudioCategory,
    val artworkRes: Int = R.drawable.sleep_artwork_nature_waves
) {
    /**
     * Uri.encode escapes spaces and other reserved characters in the file name, so a space becomes
     * %20 in the Commons redirect path.
     */
    val sourceUrl: String
        get() = "https://commons.wikimedia.org/wiki/Special:Redirect/file/${Uri.encode(fileName)}"
}
