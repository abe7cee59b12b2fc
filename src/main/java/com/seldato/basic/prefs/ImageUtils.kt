/*
 * Writes JPEG bytes unchanged to a file path and then asks the media scanner to index that file.
 */
package com.seldato.basic.prefs

import android.content.Context
import android.media.MediaScannerConnection
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 图片工具方法
 */
object ImageUtils {
    /**
     * 把 JPEG 数据原样保存到 path（自动创建父目录），并通知媒体库扫描该文件。
     */
    @JvmStatic
    fun saveJpeg(context: Context, jpeg: ByteArray, path: String) {
        val file = File(path)
        try {
            // The mkdirs result is not checked: if the folder cannot be made, opening the stream
            // throws IOException, which is logged and skips the scan.
            file.parentFile?.mkdirs()
            FileOutputStream(file).use { it.write(jpeg) }
        } catch (e: IOException) {
            LogUtils.logMyError("saveJpeg failed: ${e.message}")
            return
        }
        MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), arrayOf("image/jpeg"), null)
    }
}
