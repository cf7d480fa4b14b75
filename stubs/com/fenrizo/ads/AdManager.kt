// Stand-in for the ad SDK's ad manager, for an ad service that has no ads: every request answers
// onError at once with NO_AD.
package com.fenrizo.ads

import android.app.Activity
import android.view.ViewGroup

class AdManager {

    fun load(activity: Activity, scene: AdScene, publicAdKey: String, callback: AdCallback): AdHandle =
        noAd(callback)

    fun show(activity: Activity, scene: AdScene, publicAdKey: String, callback: AdCallback): AdHandle =
        noAd(callback)

    fun show(activity: Activity, container: ViewGroup, request: AdRequest, callback: AdCallback): AdHandle =
        noAd(callback)

    private fun noAd(callback: AdCallback): AdHandle {
        callback.onError(AdError(NO_AD, "no ad is available"))
        return AdHandle()
    }

    companion object {
        const val NO_AD = 20001
    }
}
