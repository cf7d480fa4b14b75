/*
 * String keys naming the ad placements, grouped into splash, half-screen or interstitial, and feed
 * placements. Each value is the constant's name in lower case with an ad_ prefix.
 */
package com.fenrizo.ptclock.ads

object AdKeys {
    // ===== Splash =====
    const val SPLASH_SINGLE = "ad_splash_single"
    const val SPLASH_DOUBLE = "ad_splash_double"
    const val SPLASH_UNINSTALL = "ad_splash_uninstall"
    const val SPLASH_HOT_START = "ad_splash_hot_start"

    // ===== 半屏 / 插屏 =====
    const val HALF_HOME_TAB_ONE = "ad_half_home_tab_one"
    const val HALF_HOME_START = "ad_half_home_start"
    const val HALF_REPEAT = "ad_half_repeat"
    const val HALF_AUDIO = "ad_half_audio"
    const val HALF_RINGTONE = "ad_half_ringtone"
    const val HALF_NEW_CLOCK = "ad_half_new_clock"
    const val HALF_NEW_PLAN = "ad_half_new_plan"
    const val HALF_CONFIRM = "ad_half_confirm"

    // ===== 信息流 =====
    const val INFO_SLEEP_AUDIO_LIST = "ad_info_sleep_audio_list"
}
