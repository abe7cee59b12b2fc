package com.seldato.basic.prefs

import java.util.Locale

/**
 * 大小格式化，输入单位为 MB。
 */
object SizeFormatter {
    /** 712.3 -> "712.3MB"，2048 -> "2.0GB" */
    @JvmStatic
    fun formatSize(size: Float): String =
        if (size < 1024) String.format(Locale.US, "%.1fMB", size)
        else String.format(Locale.US, "%.1fGB", size / 1024)
}
