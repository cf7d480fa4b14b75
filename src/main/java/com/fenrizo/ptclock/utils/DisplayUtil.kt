package com.fenrizo.ptclock.utils

import android.content.Context

object DisplayUtil {
    /**
     * Rounds to the nearest pixel, like the dp helpers in the views: 13dp at density 1.5 gives 20.
     */
    fun dpToPx(context: Context, dp: Float): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
