/*
 * When the gas column animation ends, swaps the column image for the tail image. One second later
 * it starts the activity's wave step on the main thread.
 */
package com.talreto.work.magnifier.activity

import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import com.talreto.work.magnifier.AnimationEndListener
import com.star.sky.magnifier.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 气柱动画完成事件.
 */
class GasColumnAnimationListener(val activity: AccelerationActivity) : AnimationEndListener() {
    override fun onAnimationEnd(animation: Animation?) {
        activity.findViewById<ImageView>(R.id.ivAccelerationGasColumn)
            .visibility = View.INVISIBLE
        activity.findViewById<ImageView>(R.id.ivAccelerationTail).visibility = View.VISIBLE

        // GlobalScope is not bound to the activity's lifecycle, so the delayed callStartWave is
        // not cancelled if the activity is destroyed first.
        GlobalScope.launch {
            delay(1000)
            withContext(Dispatchers.Main) {
                activity.callStartWave(activity)
            }
        }
    }
}
