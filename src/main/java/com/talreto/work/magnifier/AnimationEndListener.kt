/*
 * Animation listener whose three callbacks do nothing, so an object expression can override only
 * the one it needs.
 */
package com.talreto.work.magnifier

import android.view.animation.Animation

/**
 * 空实现的动画监听，子类只覆盖需要的回调。
 */
open class AnimationEndListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
