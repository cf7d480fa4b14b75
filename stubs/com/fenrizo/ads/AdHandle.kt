// Stand-in for the ad SDK's handle of a loaded ad. There is never an ad, so show() is false.
package com.fenrizo.ads

import android.app.Activity
import android.view.ViewGroup

class AdHandle {
    var isDestroyed = false
        private set

    fun show(activity: Activity, container: ViewGroup): Boolean = false

    fun destroy() {
        isDestroyed = true
    }
}
