/*
 * Launch screen: the first launch waits for the agreement dialog, whose callback saves a flag so
 * later launches skip it; then the splash ad is loaded and requested, and each of close, timeout
 * and click leads to MainActivity.
 */
package com.talreto.work.magnifier.activity

import android.content.Intent
import android.widget.FrameLayout
import com.seldato.basic.base.BaseListActivity
import com.seldato.basic.prefs.Prefs
import com.star.sky.magnifier.R
import com.talreto.work.magnifier.ads.AdManager
import com.talreto.work.magnifier.ads.EmptyAdListener
import com.talreto.work.magnifier.dialog.AgreementDialog
import com.talreto.work.magnifier.presenter.SplashPresenter

/**
 * 启动页: 首次启动先同意协议, 然后开屏广告, 最后进入首页
 */
class SplashActivity : BaseListActivity<SplashActivity, SplashPresenter>() {
    val splashAd = AdManager()
    private val agreementKey = "agreement"

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun createPresenter(): SplashPresenter {
        return SplashPresenter()
    }

    override fun initData() {
        super.initData()
        // The stored flag defaults to false, so an unset key shows the dialog; !! throws if the
        // pref call returns null.
        if (Prefs.getPref(this, agreementKey, false)!!) {
            startSplashAd()
        } else {
            AgreementDialog {
                Prefs.putPref(this, agreementKey, true)
                startSplashAd()
            }.show(supportFragmentManager, "AgreementDialog")
        }
    }

    private fun startSplashAd() {
        splashAd.loadSplashAd(this)
        splashAd.requestSplashAd(object : EmptyAdListener() {
            override fun load() {
                // The ad is shown in the flSplash container only once the listener reports it
                // loaded.
                splashAd.showSplashAd(this@SplashActivity, findViewById<FrameLayout>(R.id.flSplash))
            }

            override fun close() {
                startMain()
            }

            override fun timeout() {
                startMain()
            }

            // AdManager reports a failed splash load as click()
            override fun click() {
                startMain()
            }
        })
    }

    private fun startMain() {
        // finish() removes the splash from the back stack, so Back from the main screen does not
        // return here.
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
