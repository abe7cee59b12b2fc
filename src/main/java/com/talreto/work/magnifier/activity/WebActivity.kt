/*
 * Web page screen: sets the header title and loads the address passed as extras.
 */
package com.talreto.work.magnifier.activity

import android.webkit.WebView
import android.webkit.WebViewClient
import com.seldato.basic.base.BaseListActivity
import com.seldato.basic.widget.HeadLayout
import com.star.sky.magnifier.R
import com.talreto.work.magnifier.presenter.WebPresenter

/**
 * 网页: 标题和地址来自 "title" 与 "url"
 */
class WebActivity : BaseListActivity<WebActivity, WebPresenter>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    override fun createPresenter(): WebPresenter {
        return WebPresenter()
    }

    override fun initData() {
        super.initData()
        findViewById<HeadLayout>(R.id.hlWeb).setTitle(intent.getStringExtra("title"))
        val webView = findViewById<WebView>(R.id.wvWeb)
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to another app.
        webView.webViewClient = WebViewClient()
        // With no url extra the method returns before loading, leaving a blank page.
        webView.loadUrl(intent.getStringExtra("url") ?: return)
    }
}
