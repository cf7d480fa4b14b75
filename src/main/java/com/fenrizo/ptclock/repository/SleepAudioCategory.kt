/*
 * Names the two groups that sleep audio tracks are listed and filtered under.
 */
package com.fenrizo.ptclock.repository

/** 睡眠音频分类。 */
enum class SleepAudioCategory {
    HEALING,
    NATURE
}
