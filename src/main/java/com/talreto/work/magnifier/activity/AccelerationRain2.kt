/*
 * Shows the second rain image and slides it vertically without end. Each 1800 ms pass moves it
 * from one display height above its laid-out position to one below, so a 1920-pixel display gives
 * -1920 to 1920.
 */
package com.talreto.work.magnifier.activity

import android.view.Display
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import com.star.sky.magnifier.R

fun startRain2(activity: AccelerationActivity, display: Display) {
    activity.findViewById<ImageView>(R.id.ivAccelerationRain2).visibility =
        View.VISIBLE

    var ta =  TranslateAnimation(
        0f, 0f,
        -display.height.toFloat(), display.height.toFloat()
    )
    ta.duration = 1800
    ta.repeatCount = Animation.INFINITE
    activity.findViewById<ImageView>(R.id.ivAccelerationRain2).startAnimation(ta)
}
