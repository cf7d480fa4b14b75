/*
 * Holds the SharedPreferences file name and the keys for the privacy-agreed and guide-shown flags.
 */
package com.fenrizo.ptclock.ui.main.base;

public final class Const {
    // SharedPreferences 文件名
    public static final String PREF_NAME = "app_prefs";

    // SharedPreferences key-values
    /**
     * 隐私协议是否已同意
     */
    public static final String PRIVACY_AGREED = "privacy_agreed";
    /**
     * 启动引导页是否已显示
     */
    public static final String GUIDE_SHOWED = "guide_showed";
}
