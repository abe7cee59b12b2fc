/*
 * When the rocket animation ends, hides the rocket layout. Only if the activity is still alive, it
 * records the finish time and moves the activity on to its clear-over step.
 */
package com.talreto.work.magnifier.activity

import android.view.View
import android.view.animation.Animation
import android.widget.RelativeLayout
import com.seldato.basic.prefs.Prefs
import com.talreto.work.magnifier.AnimationEndListener
import com.star.sky.magnifier.R

/**
 * 火箭动画结束事件.
 */
class RocketAnimationEndListener(val activity: AccelerationActivity) : AnimationEndListener() {
    override fun onAnimationEnd(animation: Animation?) {
        activity.findViewById<RelativeLayout>(R.id.rlAccelerationRocket).visibility =
            View.INVISIBLE
        if (!activity.isDestroyed) {
            // The value is a Long, so Prefs stores it with putLong under the key acceleration.
            Prefs.putPref(activity, "acceleration", System.currentTimeMillis())
            activity.callClearOver(activity)
        }
    }
}
