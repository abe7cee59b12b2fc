/*
 * Runs a simulated cleanup screen and then shows ads. startAnimations spins the circle and fan,
 * pulses the rubbish icon, and raises a size counter in 61 steps of 100 ms, about 6.1 s in all. It
 * then swaps the content panel for the trophy panel and calls displayTrophy. displayTrophy starts
 * the star and wave animations and, 2 s later, loads an interstitial ad that is shown as soon as
 * it loads. Closing that ad replaces the first trophy panel with the second one, which then
 * requests and renders a native ad. The two jobs and the two rotators are kept in fields so
 * onDestroy can stop them.
 */
package com.talreto.work.magnifier.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.seldato.basic.base.BaseListActivity
import com.seldato.basic.prefs.SizeFormatter
import com.star.sky.magnifier.R
import com.talreto.work.magnifier.ads.AdManager
import com.talreto.work.magnifier.ads.EmptyAdListener
import com.talreto.work.magnifier.presenter.ClearPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.random.Random

class ClearActivity : BaseListActivity<ClearActivity, ClearPresenter>() {
    /**
     * Two separate managers: this one handles only the interstitial, and trophyAd handles only the
     * native ad shown after it.
     */
    val clearAd = AdManager()
    val trophyAd = AdManager()

    private var clearJob: Job? = null
    private var progressJob: Job? = null
    private lateinit var rotateCircle: ObjectAnimator
    private lateinit var rotateFan: ObjectAnimator
    override fun getLayoutId(): Int {
        return R.layout.activity_clear
    }

    /**
     * startAnimations must already have run from initData, since touching the lateinit rotators
     * before they are assigned throws. Cancelling the jobs keeps pending delays from reaching
     * views after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        clearJob?.cancel()
        progressJob?.cancel()
        rotateCircle.cancel()
        rotateFan.cancel()
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        super.initData()
        findViewById<LinearLayout>(R.id.llClear).setOnClickListener {
            onBackClick(it)
        }
        startAnimations()
    }

    /**
     * 创建对应的Presenter
     */
    override fun createPresenter(): ClearPresenter {
        return ClearPresenter()
    }

    private fun displayTrophy(memory: Float) {
        findViewById<RelativeLayout>(R.id.rlClearTrophy).visibility = View.VISIBLE
        // A total of exactly zero shows the bare message. Any other total gets its formatted size
        // prefixed and coloured.
        if (memory == 0f) {
            findViewById<TextView>(R.id.tvClearTrophy).text = "垃圾已清理"
        } else {
            val memoryStr = SizeFormatter.formatSize(memory)
            val builder = SpannableStringBuilder(memoryStr + "垃圾已清理")
            // The span covers only the size prefix: if the formatted size is n characters long,
            // characters 0 to n are green and the message after it keeps the default colour.
            builder.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.text_color_green)),
                0,
                memoryStr.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            findViewById<TextView>(R.id.tvClearTrophy).text = builder
        }

        findViewById<ImageView>(R.id.ivWave4).visibility = View.VISIBLE
        // The star grows from 1x to 1.8x every 300 ms around its centre. With no REVERSE repeat
        // mode, it jumps back to 1x at the start of each cycle.
        ScaleAnimation(1f, 1.8f, 1f, 1.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).let {
            it.duration = 300
            it.repeatCount = Animation.INFINITE
            findViewById<ImageView>(R.id.ivClearStar).startAnimation(it)
        }

        // The inner wave grows to 1.8x while fading from 0.3 to 0.2 alpha. The set's 1000 ms
        // duration governs both children.
        AnimationSet(true).let {
            val scaleAnim = ScaleAnimation(
                1f, 1.8f, 1f, 1.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
            )
            val alphaAnim = AlphaAnimation(0.3f, 0.2f)
            scaleAnim.duration = 1000
            scaleAnim.repeatCount = Animation.INFINITE
            alphaAnim.repeatCount = Animation.INFINITE
            it.duration = 1000
            it.addAnimation(scaleAnim)
            it.addAnimation(alphaAnim)
            findViewById<ImageView>(R.id.ivWave4).startAnimation(it)
        }

        // The outer wave starts 1 s later, at the scale and alpha where the inner wave ends (1.8x,
        // 0.2). It continues outward to 2.6x and transparent, so the two read as one expanding
        // ring.
        GlobalScope.launch(Dispatchers.Main) {
            delay(1_000)
            findViewById<ImageView>(R.id.ivWave5).visibility = View.VISIBLE
            AnimationSet(true).let {
                val scaleAnim = ScaleAnimation(
                    1.8f, 2.6f, 1.8f, 2.6f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
                )
                val alphaAnim = AlphaAnimation(0.2f, 0f)
                scaleAnim.duration = 1000
                scaleAnim.repeatCount = Animation.INFINITE
                alphaAnim.repeatCount = Animation.INFINITE
                it.duration = 1000
                it.addAnimation(scaleAnim)
                it.addAnimation(alphaAnim)
                findViewById<ImageView>(R.id.ivWave5).startAnimation(it)
            }
        }

        clearJob = GlobalScope.launch(Dispatchers.Main) {
            delay(2_000)
            // Leaves before any ad work if the user closed the screen during the 2 s wait.
            if (isDestroyed) {
                return@launch
            }
            clearAd.initInterstitial(this@ClearActivity, "INTERSTITIAL_PLACEMENT_ID")
            clearAd.loadInterstitial(object :EmptyAdListener(){
                // Runs when the interstitial is dismissed. Only then does the second trophy panel
                // appear and the native ad get requested.
                override fun close() {
                    super.close()
                    findViewById<RelativeLayout>(R.id.rlClearTrophy).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rlClearTrophy2).visibility = View.VISIBLE
                    trophyAd.initNativeAd(this@ClearActivity,"NATIVE_PLACEMENT_ID")
                    trophyAd.requestNativeAd(this@ClearActivity, object :EmptyAdListener(){
                        // Rendering waits for the native ad's load callback, because before it
                        // there is nothing to place in the frame.
                        override fun load() {
                            trophyAd.renderNativeAd(findViewById<FrameLayout>(R.id.flClearAd),this@ClearActivity)
                        }
                    })
                }

                override fun load() {
                    clearAd.showInterstitial(this@ClearActivity)
                }
            })

        }
    }

    private fun startAnimations() {
        // Each cycle turns ten full turns (3600°) in 10 s. AccelerateInterpolator restarts on
        // every repeat, so the spin slows back down at each cycle start.
        rotateCircle = ObjectAnimator.ofFloat(findViewById(R.id.ivClearCircle), "rotation", 0f, 3600f)
        rotateCircle.interpolator = AccelerateInterpolator()
        rotateCircle.duration = 10 * 1000
        rotateCircle.repeatCount = ValueAnimator.INFINITE
        rotateCircle.start()

        rotateFan = ObjectAnimator.ofFloat(findViewById(R.id.ivClearFan), "rotation", 0f, 3600f)
        rotateFan.interpolator = AccelerateInterpolator()
        rotateFan.duration = 10 * 1000
        rotateFan.repeatCount = ValueAnimator.INFINITE
        rotateFan.start()

        var progress = 0F
        progressJob = GlobalScope.launch(Dispatchers.Main) {
            // Each step adds Random.nextInt(100, 133) / 10, which is 10.0 to 13.2 because the
            // upper bound is exclusive. After 61 steps the total therefore lies between 610 and
            // 805.2.
            for (i in 1..61) {
                delay(100)
                progress += Random.nextInt(100, 133) / 10F
                findViewById<TextView>(R.id.tvClearMemory).text = SizeFormatter.formatSize(progress)
            }
            findViewById<RelativeLayout>(R.id.rlClearContent).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlClearTrophy).visibility = View.VISIBLE
            // Passes the final accumulated total, so the trophy text matches the last counter
            // value shown.
            displayTrophy(progress)
        }

        val scale = ScaleAnimation(
            1f, 1.4f, 1f, 1.4f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        scale.duration = 600
        // REVERSE makes the icon breathe between 1x and 1.4x every 600 ms rather than snapping
        // back.
        scale.repeatMode = Animation.REVERSE
        scale.repeatCount = Animation.INFINITE
        findViewById<ImageView>(R.id.ivClearRabbish).startAnimation(scale)
    }

    /**
     *点击返回键
     */
    private fun onBackClick(view: View) {
        finish()
    }
}
