/*
 * Logs errors under the app name tag; instance exposes the object to Java as a static field.
 */
package com.seldato.basic.prefs

import android.util.Log
import com.seldato.basic.base.AppConfig

/**
 * 日志工具，Java 中通过 LogUtils.instance 调用。
 */
object LogUtils {
    @JvmField
    val instance = this

    fun logMyError(s: String) {
        Log.e(AppConfig.appName, s)
    }
}
