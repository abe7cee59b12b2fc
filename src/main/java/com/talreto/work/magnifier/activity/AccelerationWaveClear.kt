/*
 * Stops and hides both wave images, then hands control to the activity's clear step.
 */
package com.talreto.work.magnifier.activity

import android.view.View
import android.widget.ImageView
import com.star.sky.magnifier.R

fun clearWaves(activity: AccelerationActivity) {
    // 移除效果.
    activity.findViewById<ImageView>(R.id.ivWave1).clearAnimation()
    // The animations are cleared first because a child with a running animation is still drawn
    // even when it is invisible.
    activity.findViewById<ImageView>(R.id.ivWave2).clearAnimation()
    activity.findViewById<ImageView>(R.id.ivWave1).visibility = View.INVISIBLE
    activity.findViewById<ImageView>(R.id.ivWave2).visibility = View.INVISIBLE
    activity.callStartClear(activity)
}
