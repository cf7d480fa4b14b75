package com.fenrizo.ptclock.utils

import android.content.Context
import com.tencent.mmkv.MMKV

object MmkvUtils {
    /**
     * Sets up MMKV's storage root once, at application start.
     */
    fun init(context: Context) {
        MMKV.initialize(context)
    }
}
