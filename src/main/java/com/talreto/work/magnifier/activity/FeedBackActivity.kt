/*
 * Feedback screen whose submit button checks the input: blank text shows a prompt and keeps the
 * screen open, anything else shows thanks and closes it.
 */
package com.talreto.work.magnifier.activity

import android.widget.EditText
import android.widget.TextView
import com.seldato.basic.base.BaseListActivity
import com.seldato.basic.prefs.ToastUtils
import com.star.sky.magnifier.R
import com.talreto.work.magnifier.presenter.FeedbackPresenter

/**
 * 意见反馈
 */
class FeedBackActivity : BaseListActivity<FeedBackActivity, FeedbackPresenter>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun createPresenter(): FeedbackPresenter {
        return FeedbackPresenter()
    }

    override fun initData() {
        super.initData()
        findViewById<TextView>(R.id.tvFeedbackSubmit).setOnClickListener {
            // isBlank also treats whitespace-only input as empty; the field is looked up again on
            // every click.
            if (findViewById<EditText>(R.id.etFeedback).text.isBlank()) {
                ToastUtils.show("请输入您的意见或建议")
            } else {
                ToastUtils.show("感谢您的反馈")
                finish()
            }
        }
    }
}
