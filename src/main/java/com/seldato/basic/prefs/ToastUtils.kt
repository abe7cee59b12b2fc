/*
 * Shows a short toast with the app context; off the main thread it posts a call to itself, which
 * then runs on the main looper and takes the first branch.
 */
package com.seldato.basic.prefs

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.seldato.basic.base.AppConfig

/**
 * Toast 工具，不在主线程调用时切到主线程显示。
 */
object ToastUtils {
    @JvmStatic
    fun show(text: String) {
        val mainLooper = Looper.getMainLooper()
        if (Looper.myLooper() == mainLooper) {
            Toast.makeText(AppConfig.appContext, text, Toast.LENGTH_SHORT).show()
        } else {
            Handler(mainLooper).post { show(text) }
        }
    }
}
