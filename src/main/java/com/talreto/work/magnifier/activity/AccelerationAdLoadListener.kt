/*
 * Renders the activity's native ad into the flAccelerationAd container once the ad reports that it
 * has loaded.
 */
package com.talreto.work.magnifier.activity

import android.widget.FrameLayout
import com.star.sky.magnifier.R
import com.talreto.work.magnifier.ads.EmptyAdListener

/**
 * 广告加载监听器.
 */
class AccelerationAdLoadListener(val activity: AccelerationActivity) : EmptyAdListener() {

    override fun load() {
        activity.let {
            val container =
                it.findViewById<FrameLayout>(R.id.flAccelerationAd)
            activity.interstitialAd.renderNativeAd(container, activity)
        }
    }
}
