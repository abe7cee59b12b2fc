/*
 * Converts dp to pixels, rounded to nearest: 10 dp at density 2.75 gives 28.
 */
package com.seldato.basic.prefs

import android.content.Context
import kotlin.math.roundToInt

/**
 * 屏幕密度换算
 */
object DensityUtil {
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density).roundToInt()
}
