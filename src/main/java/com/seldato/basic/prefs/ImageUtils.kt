package com.seldato.basic.prefs

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 图片工具方法
 */
object ImageUtils {
    /**
     * 把 bitmap 以 JPEG 格式保存到 path（自动创建父目录），并通知媒体库扫描该文件。
     */
    @JvmStatic
    fun saveBitmap(context: Context, bitmap: Bitmap, path: String, quality: Int) {
        val file = File(path)
        try {
            file.parentFile?.mkdirs()
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        } catch (e: IOException) {
            LogUtils.logMyError("saveBitmap failed: ${e.message}")
            return
        }
        MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), arrayOf("image/jpeg"), null)
    }
}
