/*
 * Profile screen: rows open the feedback screen or a web page for the user agreement and privacy
 * policy, and a label shows this package's versionName.
 */
package com.talreto.work.magnifier.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.seldato.basic.base.BaseListActivity
import com.star.sky.magnifier.R
import com.talreto.work.magnifier.presenter.UserPresenter

/**
 * 我的: 意见反馈, 用户协议, 隐私政策, 版本号
 */
class UserActivity : BaseListActivity<UserActivity, UserPresenter>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_user
    }

    override fun createPresenter(): UserPresenter {
        return UserPresenter()
    }

    override fun initData() {
        super.initData()
        findViewById<View>(R.id.llUserFeedback).setOnClickListener {
            startActivity(Intent(this, FeedBackActivity::class.java))
        }
        findViewById<View>(R.id.llUserAgreement).setOnClickListener {
            openWeb("用户协议", "http://agreement.example/pages/yhxy.html")
        }
        findViewById<View>(R.id.llUserPrivacy).setOnClickListener {
            openWeb("隐私协议", "http://agreement.example/pages/ysxy.html")
        }
        // The version is read from this app's own package info each time the screen is set up.
        findViewById<TextView>(R.id.tvUserVersion).text =
            packageManager.getPackageInfo(packageName, 0).versionName
    }

    /**
     * The extras named "title" and "url" are the keys WebActivity reads, so both sides must change
     * together.
     */
    private fun openWeb(title: String, url: String) {
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("title", title)
        intent.putExtra("url", url)
        startActivity(intent)
    }
}
