/*
 * Title-less dialog showing only a spinning ProgressBar on a transparent window; touches outside
 * it don't dismiss it.
 */
package com.seldato.basic.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载中对话框：透明背景上居中的 ProgressBar。
 */
public class LoadingWidget extends Dialog {

    public LoadingWidget(Context context) {
        super(context);
        // Window features must be requested before content is set, or the dialog throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
