/*
 * Runs a timed speed-up screen: a timestamp stored in preferences decides between a short path
 * that shows the second trophy layout with ads and a multi-stage animation. On the animated path,
 * initData collects installed app icons on a background coroutine while startLaunch plays the
 * cloud and rocket entrance and hands the end of the gas column fade to
 * GasColumnAnimationListener. Later stages are entered through callStartWave, callStartClear and
 * callClearOver, each forwarding to a private stage method on the activity it is given, and
 * through clearWaves after startWave's three-second wait. startClear cycles the chosen icons while
 * rain and rocket animations run, and showClearOver shows a random percentage and then loads an
 * interstitial. Only clearJob and waveJob are kept and cancelled in onDestroy; the other
 * coroutines are launched on GlobalScope without being stored.
 */
package com.talreto.work.magnifier.activity

import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation

import app.tools.info.list.util.AppUtils
import com.bumptech.glide.Glide
import com.seldato.basic.base.BaseListActivity
import com.seldato.basic.prefs.LogUtils
import com.seldato.basic.prefs.Prefs
import com.talreto.work.magnifier.AnimationEndListener
import com.talreto.work.magnifier.ads.AdManager
import com.talreto.work.magnifier.ads.EmptyAdListener
import com.talreto.work.magnifier.presenter.AccelerationPresenter
import com.star.sky.magnifier.R

import java.util.concurrent.CopyOnWriteArrayList
import kotlin.random.Random

import kotlinx.android.synthetic.main.activity_acceleration.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Views are reached through synthetic properties from activity_acceleration, so every view access
 * in this class has to run on the main thread, which is why the coroutines below switch to
 * Dispatchers.Main before touching them.
 */
class AccelerationActivity : BaseListActivity<AccelerationActivity, AccelerationPresenter>() {
    /**
     * Filled from a background coroutine in initData while startClear may read them on main, hence
     * copy-on-write lists. indexList holds up to six distinct positions into appIcons.
     */
    val appIcons = CopyOnWriteArrayList<Drawable>()
    val indexList = CopyOnWriteArrayList<Int>()
    /**
     * Kept so onDestroy can cancel the delayed trophy ad load started by showClearOver.
     */
    private var clearJob: Job? = null
    /**
     * Kept so onDestroy can cancel startWave's 3000 ms wait before it calls clearWaves.
     */
    private var waveJob: Job? = null
    override fun createPresenter(): AccelerationPresenter {
        return AccelerationPresenter()
    }

    /**
     * Only the two stored jobs are cancelled here; the icon, counter, rain and ring coroutines are
     * not tracked.
     */
    override fun onDestroy() {
        super.onDestroy()
        clearJob?.cancel()
        waveJob?.cancel()
    }


    override fun getLayoutId() = R.layout.activity_acceleration

    override fun initData() {
        super.initData()

        Log.e(tag, "onClick: ")
        llAcceleration.setOnClickListener {
            this@AccelerationActivity.finish()
        }

        // The stored value is compared as a millisecond timestamp. With the default 0L the
        // difference is the whole current epoch time, far above 300000, so a first visit takes the
        // animated branch; a value stored 120000 ms ago gives 120000 ≤ 300000 and takes the short
        // branch.
        if (System.currentTimeMillis() - Prefs.getPref<Long>(this@AccelerationActivity, "acceleration", 0L)!! <= 300 * 1000) {
            //清理时间未过5分钟
            ivAccelerationCloud.visibility = View.GONE
            rlAccelerationRocket.visibility = View.INVISIBLE
            rlAccelerationTrophy2.visibility = View.VISIBLE
            // rewardAd shows its interstitial as soon as it loads, and interstitialAd requests the
            // native ad only from close, so the native request waits until the interstitial is
            // dismissed.
            rewardAd.initInterstitial(this@AccelerationActivity, "YOUR_INTERSTITIAL_PLACEMENT_ID")
            rewardAd.loadInterstitial(object : EmptyAdListener() {
                override fun load() {
                    rewardAd.showInterstitial(this@AccelerationActivity)
                }

                override fun close() {
                    super.close()
                    interstitialAd.initNativeAd(this@AccelerationActivity, "YOUR_NATIVE_PLACEMENT_ID")
                    interstitialAd.requestNativeAd(this@AccelerationActivity, AccelerationAdLoadListener(this@AccelerationActivity))
                }
            })
        } else {
            // Runs on the default dispatcher, off the main thread. startLaunch is called right
            // after launching and does not wait for it, so appIcons and indexList may still be
            // filling when later stages read them.
            GlobalScope.launch {
                AppUtils.getInstance().getAppList(this@AccelerationActivity).forEach {
                    LogUtils.logMyError(it.loadLabel(packageManager).toString())
                    appIcons.add(it.loadIcon(packageManager))
                }
                // Loops until indexList holds six distinct indices, or every index when there are
                // fewer than six apps. startClear reads them with (0..5).
                while (indexList.size <= 5 && indexList.size < appIcons.size) {
                    val ran = Random.nextInt(appIcons.size)
                    if (!indexList.contains(ran)) {
                        indexList.add(ran)
                    }
                }
            }
            startLaunch()
        }
    }

    private fun startLaunch() {
        Log.e(tag, "initView1: $indexList")
        // The cloud rises 600 px into place in 700 ms and, with repeatCount 1 and REVERSE, plays
        // back down, so it is hidden after about 1400 ms.
        val bottomTransAnim = TranslateAnimation(0f, 0f, 600f, 0F)
        bottomTransAnim.run {
            duration = 700L
            repeatCount = 1
            setAnimationListener(object : AnimationEndListener() {
                override fun onAnimationEnd(animation: Animation?) {
                    ivAccelerationCloud.visibility = View.GONE
                }
            })
            repeatMode = TranslateAnimation.REVERSE
        }
        ivAccelerationCloud.startAnimation(bottomTransAnim)

        // The rocket rises from 3000 px below into place over 1000 ms; when it arrives, the gas
        // column fades out over 1000 ms and GasColumnAnimationListener receives the end of that
        // fade.
        val ascendAnim = TranslateAnimation(0f, 0f, 3000f, 0f)
        ascendAnim.run {
            duration = 1000L
            setAnimationListener(object : AnimationEndListener() {
                override fun onAnimationEnd(animation: Animation?) {
                    val disappearAnim = AlphaAnimation(1f, 0f)
                    disappearAnim.duration = 1000L
                    disappearAnim.setAnimationListener(GasColumnAnimationListener(this@AccelerationActivity))
                    ivAccelerationGasColumn.startAnimation(disappearAnim)
                }
            })
        }
        rlAccelerationRocket.startAnimation(ascendAnim)
    }

    /**
     * Acts on the argument, not on this, letting a listener that holds an AccelerationActivity
     * reach the private startClear.
     */
    fun callStartClear(activity: AccelerationActivity) {
        activity.startClear()
    }

    /**
     * Each child of the fly set has duration 1000 ms and repeatCount 5, six passes in all,
     * matching the six one-second steps of the icon loop below.
     */
    private fun startClear() {
        tvAccelerationTitle.text = "超级加速中"
        flAccelerationApp.visibility = View.VISIBLE
        val display = windowManager.defaultDisplay
        val flyAnimationSet = AnimationSet(true)
        // On a 1920 px tall display the frame moves up 640 px per pass.
        val flyAnimation = TranslateAnimation(0f, 0f, 0f, -display.height / 3f)
        flyAnimation.run {
            duration = 1000L
            repeatCount = 5
        }
        val alphaAnimation = AlphaAnimation(1f, 0.2f)
        alphaAnimation.run {
            duration = 1000L
            repeatCount = 5
        }
        flyAnimationSet.addAnimation(flyAnimation)
        flyAnimationSet.addAnimation(alphaAnimation)
        // This end handler stops and hides the three rain views and the app frame, then sends the
        // rocket 3000 px up in 1000 ms with RocketAnimationEndListener attached.
        flyAnimation.setAnimationListener(object : AnimationEndListener() {
            override fun onAnimationEnd(animation: Animation?) {
                super.onAnimationEnd(animation)
                // The rain animations repeat forever, so they are cleared before hiding; setting
                // GONE alone would leave them attached to the views.
                ivAccelerationRain1.clearAnimation()
                ivAccelerationRain2.clearAnimation()
                ivAccelerationRain3.clearAnimation()
                ivAccelerationRain1.visibility = View.GONE
                ivAccelerationRain2.visibility = View.GONE
                ivAccelerationRain3.visibility = View.GONE
                flAccelerationApp.visibility = View.GONE
                val rocketAnim = TranslateAnimation(0f, 0f, 0f, -3000f)
                rocketAnim.duration = 1000L
                rocketAnim.setAnimationListener(RocketAnimationEndListener(this@AccelerationActivity))
                rlAccelerationRocket.startAnimation(rocketAnim)
            }
        })

        val waveAnimationSet = AnimationSet(true)
        // Scales from half size to full about the view's own center. waveAlphaAnimation sets no
        // duration of its own; the 600 ms set on the AnimationSet is applied to both children.
        val waveAnimation = ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        val waveAlphaAnimation = AlphaAnimation(0.5f, 0.3f)
        waveAnimation.run {
            duration = 600L
            repeatCount = Animation.INFINITE
        }
        waveAlphaAnimation.run {
            repeatCount = Animation.INFINITE
        }
        waveAnimationSet.run {
            duration = 600L
            addAnimation(waveAnimation)
            addAnimation(waveAlphaAnimation)
        }
        ivWave3.startAnimation(waveAnimationSet)

        flAccelerationApp.startAnimation(flyAnimationSet)

        // Runs on Main so Glide and the label can be updated; delay suspends between steps without
        // blocking the thread.
        GlobalScope.launch(Dispatchers.Main) {
            (0..5).forEach { i ->
                try {
                    val glide = Glide.with(this@AccelerationActivity)
                    // The catch covers Glide.with throwing IllegalArgumentException for a
                    // destroyed activity. When it throws, the delay is skipped, so the remaining
                    // indices run without waiting.
                    // With fewer than six apps, or the list not yet filled, the step shows none.
                    glide.load(indexList.getOrNull(i)?.let { appIcons[it] }).into(ivAccelerationApp)
                    tvAccelerationContent.text = "${i + 1}/6"
                    delay(1000)
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }
            }
        }
        ivAccelerationArrow.visibility = View.VISIBLE
        // Shakes the rocket content 10 px right and back every 50 ms, repeating forever.
        val tremble = TranslateAnimation(0f, 10f, 0f, 0f)
        tremble.run {
            duration = 50
            repeatMode = TranslateAnimation.REVERSE
            repeatCount = Animation.INFINITE
        }
        rlAccelerationRocketContent.startAnimation(tremble)
        ivAccelerationRain1.visibility = View.VISIBLE

        // Each drop falls from one screen height above to one screen height below in 1800 ms; the
        // second and third start 600 ms and 1200 ms later, spacing the three evenly over one 1800
        // ms cycle.
        val rainAnimation = TranslateAnimation(0F, 0F, -(display.height).toFloat(), display.height.toFloat())
        rainAnimation.run {
            duration = 1800
            repeatCount = Animation.INFINITE
        }
        ivAccelerationRain1.startAnimation(rainAnimation)

        // The wait runs off the main thread; each view change is switched to Main with
        // withContext.
        GlobalScope.launch {
            delay(600)
            withContext(Dispatchers.Main) {
                ivAccelerationRain2.visibility = View.VISIBLE
                val rainAnimation2 = TranslateAnimation(0F, 0F, -(display.height).toFloat(), display.height.toFloat())
                rainAnimation2.run {
                    duration = 1800
                    repeatCount = Animation.INFINITE
                }
                ivAccelerationRain2.startAnimation(rainAnimation2)
            }

            delay(600)
            withContext(Dispatchers.Main) {
                ivAccelerationRain3.visibility = View.VISIBLE
                val rainAnimation3 = TranslateAnimation(0F, 0F, -(display.height).toFloat(), display.height.toFloat())
                rainAnimation3.run {
                    duration = 1800
                    repeatCount = Animation.INFINITE
                }
                ivAccelerationRain3.startAnimation(rainAnimation3)
            }
        }
    }

    /**
     * Forwards to the given activity's private startWave.
     */
    fun callStartWave(activity: AccelerationActivity) {
        activity.startWave()
    }

    /**
     * ivWave2 grows from 2x to 3x while fading from 0.2 to 0, and 800 ms later ivWave1 starts
     * growing from 1x to 2x, so the inner ring ends at the scale where the outer one begins.
     */
    private fun startWave() {
        ivWave2.visibility = View.VISIBLE
        val animationSet = AnimationSet(true)
        val animation = ScaleAnimation(2f, 3f, 2f, 3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        val alpha = AlphaAnimation(0.2f, 0.0f)
        animation.run {
            duration = 800L
            repeatCount = Animation.INFINITE
        }
        alpha.run {
            repeatCount = Animation.INFINITE
        }
        animationSet.run {
            duration = 800L
            addAnimation(animation)
            addAnimation(alpha)
        }
        ivWave2.startAnimation(animationSet)
        GlobalScope.launch(Dispatchers.Main) {
            delay(800)
            ivWave1.visibility = View.VISIBLE
            val animationSet1 = AnimationSet(true)
            val animation1 = ScaleAnimation(1f, 2f, 1f, 2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            val alpha1 = AlphaAnimation(0.4f, 0.2f)
            animation1.run {
                duration = 800L
                repeatCount = Animation.INFINITE
            }
            alpha1.run {
                repeatCount = Animation.INFINITE
            }
            animationSet1.run {
                duration = 800L
                addAnimation(animation1)
                addAnimation(alpha1)
            }
            ivWave1.startAnimation(animationSet1)
        }
        tvAccelerationTitle.visibility = View.VISIBLE
        tvAccelerationContent.visibility = View.VISIBLE
        GlobalScope.launch(Dispatchers.Main) {
            (1..6).forEach {
                // Six 500 ms steps end at "6个" after 3 s, which is when the delayed clearWaves
                // below clears the waves and starts the clear.
                delay(500)
                tvAccelerationContent.text = "${it}个"
            }
        }
        // Stored in waveJob so onDestroy can cancel it; the 3000 ms wait runs off the main thread
        // and clearWaves is then called on Main.
        waveJob = GlobalScope.launch {
            delay(3000)
            withContext(Dispatchers.Main) {
                clearWaves(this@AccelerationActivity)
            }
        }
    }

    /**
     * rewardAd is the manager used for every interstitial load in this class, and interstitialAd
     * only for the native request after the short-path interstitial closes.
     */
    val rewardAd = AdManager()
    val interstitialAd = AdManager()
    /**
     * Forwards to the given activity's private showClearOver.
     */
    fun callClearOver(activity: AccelerationActivity) {
        activity.showClearOver()
    }

    /**
     * Shows the trophy with a random cleared percentage, pulses the star and two rings, then after
     * 2 s loads an interstitial handled by TrophyAdListener.
     */
    private fun showClearOver() {
        rlAccelerationTrophy.visibility = View.VISIBLE
        // The upper bound is exclusive, so the value is 10 to 39.
        val value = Random.nextInt(10, 40)
        val string = SpannableStringBuilder("$value%垃圾已清理")
        // The span end is the digit count plus one so the percent sign is colored too: for 25 the
        // text is "25%垃圾已清理" and the span covers indices 0 to 3, "25%".
        string.setSpan(ForegroundColorSpan(resources.getColor(R.color.text_color_yellow)), 0, "$value".length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvAccelerationTrophy.text = string
        ivWave4.visibility = View.VISIBLE
        // No repeatMode is set, so each 300 ms pass restarts from 1x rather than shrinking back.
        val trophyAnimation = ScaleAnimation(1f, 1.8f, 1f, 1.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        trophyAnimation.run {
            duration = 300L
            repeatCount = Animation.INFINITE
        }
        ivAccelerationStar.startAnimation(trophyAnimation)
        val animationSet = AnimationSet(true)
        // ivWave4 grows from 1x to 1.8x; ivWave5 starts 800 ms later at 1.8x and grows to 2.6x,
        // continuing the ring outward from where ivWave4 ends.
        val animation = ScaleAnimation(1f, 1.8f, 1f, 1.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        val alpha = AlphaAnimation(0.3f, 0.2f)
        animation.run {
            duration = 800L
            repeatCount = Animation.INFINITE
        }
        alpha.run {
            repeatCount = Animation.INFINITE
        }
        animationSet.run {
            duration = 800L
            addAnimation(animation)
            addAnimation(alpha)
        }
        ivWave4.startAnimation(animationSet)
        GlobalScope.launch(Dispatchers.Main) {
            delay(800)
            ivWave5.visibility = View.VISIBLE
            val animationSet1 = AnimationSet(true)
            val animation1 = ScaleAnimation(1.8f, 2.6f, 1.8f, 2.6f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            val alpha1 = AlphaAnimation(0.2f, 0.0f)
            animation1.run {
                duration = 800L
                repeatCount = Animation.INFINITE
            }
            alpha1.run {
                repeatCount = Animation.INFINITE
            }
            animationSet1.run {
                duration = 800L
                addAnimation(animation1)
                addAnimation(alpha1)
            }
            ivWave5.startAnimation(animationSet1)
        }
        // isDestroyed is checked after the 2000 ms wait, before the ad manager is given this
        // activity.
        clearJob = GlobalScope.launch(Dispatchers.Main) {
            delay(2000)
            if (!isDestroyed) {
                rewardAd.initInterstitial(this@AccelerationActivity, "YOUR_INTERSTITIAL_PLACEMENT_ID")
                rewardAd.loadInterstitial(TrophyAdListener(this@AccelerationActivity))
            }
        }
    }
}
