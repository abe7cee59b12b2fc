/*
 * Drives the trophy ad flow. When this listener's ad loads, it shows the reward ad's interstitial.
 * When that ad is closed, it swaps the first trophy layout for the second, then requests a native
 * ad and renders it into flAccelerationAd once that ad has loaded.
 */
package com.talreto.work.magnifier.activity

import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.star.sky.magnifier.R
import com.talreto.work.magnifier.ads.EmptyAdListener

/**
 * 奖杯的广告监听器.
 */
class TrophyAdListener(val activity: AccelerationActivity) : EmptyAdListener() {

    override fun close() {
        super.close()
        activity.findViewById<RelativeLayout>(R.id.rlAccelerationTrophy).visibility =
            View.GONE
        activity.findViewById<RelativeLayout>(R.id.rlAccelerationTrophy2).visibility =
            View.VISIBLE

        activity.interstitialAd.initNativeAd(activity, "YOUR_NATIVE_AD_PLACEMENT_ID")
        activity.interstitialAd.requestNativeAd(activity, object : EmptyAdListener() {
            override fun load() {
                activity.let { it1 ->
                    val container =
                        it1.findViewById<FrameLayout>(R.id.flAccelerationAd)
                    activity.interstitialAd.renderNativeAd(container, activity)
                }
            }
        })
    }

    /**
     * Loading this listener's ad shows the interstitial held by rewardAd, not the one held by
     * interstitialAd.
     */
    override fun load() {
        activity.rewardAd.showInterstitial(activity)
    }
}
