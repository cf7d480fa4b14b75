/*
 * Holds a fixed, in-memory catalogue of sleep audio tracks split into two lists, one per category.
 * tracks hands back the list for a category, and find searches both lists for a track id. Nothing
 * is loaded or changed at runtime, so the result of each call depends only on its argument.
 */
package com.fenrizo.ptclock.repository

import com.fenrizo.ptclock.R

/** 睡眠音频模块固定资源列表，不接入业务请求。 */
object SleepAudioRepository {
    /**
     * Declaration order is the order callers receive from tracks. Ids must stay unique across both
     * lists, because find returns only the first match.
     */
    private val healingTracks = listOf(
        SleepAudioTrack("healing_peaceful", "瑜伽水疗", "2:41", "Peaceful.ogg", SleepAudioCategory.HEALING, R.drawable.sleep_artwork_healing_peaceful),
        SleepAudioTrack("healing_yoga_meditation", "冥想呼吸", "7:50", "Yoga-Meditation.ogg", SleepAudioCategory.HEALING, R.drawable.sleep_artwork_healing_yoga_meditation),
        SleepAudioTrack("healing_spiritual_ambient", "灵性氛围", "2:29", "Spiritual Ambient by MusicLFiles.ogg", SleepAudioCategory.HEALING, R.drawable.sleep_artwork_healing_spiritual_ambient),
        SleepAudioTrack("healing_deep", "深度放松", "4:29", "Sample-Productions - Deep (Dark Ambient Background music).oga", SleepAudioCategory.HEALING, R.drawable.sleep_artwork_healing_deep),
        SleepAudioTrack("healing_pulse", "舒缓脉冲", "1:42", "78-PULSE-by-Jan-Example.ogg", SleepAudioCategory.HEALING, R.drawable.sleep_artwork_healing_pulse),
        SleepAudioTrack("healing_ambient", "温柔氛围", "4:25", "Demo Artist - Ambient.ogg", SleepAudioCategory.HEALING, R.drawable.sleep_artwork_healing_ambient),
        SleepAudioTrack("healing_untold", "静心漫游", "2:21", "Sample Artist - Untold.ogg", SleepAudioCategory.HEALING, R.drawable.sleep_artwork_healing_untold),
        SleepAudioTrack("healing_forest_ambience", "森林疗愈", "2:03", "20090610 0 ambience.ogg", SleepAudioCategory.HEALING, R.drawable.sleep_artwork_healing_forest_ambience),
    )

    /**
     * Duration labels are plain display text. Nothing here parses them, so a wrong label is shown
     * as written.
     */
    private val natureTracks = listOf(
        SleepAudioTrack("nature_waves", "海浪声", "4:47", "Waves.ogg", SleepAudioCategory.NATURE, R.drawable.sleep_artwork_nature_waves),
        SleepAudioTrack("nature_ocean_crush", "海岸浪涌", "2:00", "Oceanwavescrushing.ogg", SleepAudioCategory.NATURE, R.drawable.sleep_artwork_nature_ocean_crush),
        SleepAudioTrack("nature_rain", "雨声", "0:26", "Sound of rain.ogg", SleepAudioCategory.NATURE, R.drawable.sleep_artwork_nature_rain),
        SleepAudioTrack("nature_garden_rain", "花园雨声", "1:00", "Garden rainfall.ogg", SleepAudioCategory.NATURE, R.drawable.sleep_artwork_nature_garden_rain),
        SleepAudioTrack("nature_heavy_rain", "夜雨助眠", "5:37", "Heavy rain in Glenshaw, PA.ogg", SleepAudioCategory.NATURE, R.drawable.sleep_artwork_nature_heavy_rain),
        SleepAudioTrack("nature_campfire", "篝火轻响", "1:00", "Campfire sound ambience.ogg", SleepAudioCategory.NATURE, R.drawable.sleep_artwork_nature_campfire),
        SleepAudioTrack("nature_creek", "溪流森林", "7:29", "Forest lawn creek.ogg", SleepAudioCategory.NATURE, R.drawable.sleep_artwork_nature_creek),
        SleepAudioTrack("nature_bird_rain", "鸟鸣细雨", "1:15", "Bourne woods Birdsong and rain 2020-06-17 0742.mp3", SleepAudioCategory.NATURE, R.drawable.sleep_artwork_nature_bird_rain),
    )

    /**
     * Returns the stored list itself rather than a filtered copy. The when is exhaustive over the
     * enum, so a new category fails to compile until it gets a branch here.
     */
    fun tracks(category: SleepAudioCategory): List<SleepAudioTrack> {
        return when (category) {
            SleepAudioCategory.HEALING -> healingTracks
            SleepAudioCategory.NATURE -> natureTracks
        }
    }

    /**
     * Returns null for an unknown id, including an empty string. A new category's list must also
     * be added to this search.
     */
    fun find(id: String): SleepAudioTrack? {
        // The plus builds a new combined list on each call and checks healing tracks before nature
        // tracks. With 8 + 8 entries, a miss scans all 16.
        return (healingTracks + natureTracks).firstOrNull { it.id == id }
    }
}
