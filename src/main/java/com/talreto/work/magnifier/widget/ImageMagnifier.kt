/*
 * Magnifying lens added as a child of a root layout: it draws a snapshot of the root scaled around
 * centerX, centerY and follows the finger. onDraw, place and keepInside share that center, which
 * only dragging changes; show must run first to attach the lens, and a layout recaptures only when
 * the root's size differs from the snapshot.
 */
package com.talreto.work.magnifier.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Picture
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.seldato.basic.prefs.LogUtils

/**
 * 图片放大镜：镜片加在根布局上，把根布局中镜片中心处的画面按 [scale] 放大显示，手指可拖动镜片。
 * 根布局的画面在 [show]、布局完成和 [refresh] 时截取。
 */
class ImageMagnifier private constructor(
    context: Context,
    private val root: ViewGroup,
    private val lensWidth: Int,
    private val lensHeight: Int,
    initialX: Int,
    initialY: Int,
    private var lensScale: Float,
    frameColor: Int,
    frameAlpha: Int
) : View(context) {

    /** 镜片中心在根布局中的坐标 */
    var centerX = initialX.toFloat()
        private set
    var centerY = initialY.toFloat()
        private set

    val scale: Float
        get() = lensScale

    /**
     * Last good snapshot; a failed capture leaves the previous one in place.
     */
    private var picture: Bitmap? = null
    private val drawMatrix = Matrix()
    // no filtering: each lens pixel shows exactly one root pixel
    private val bitmapPaint = Paint().apply { isFilterBitmap = false }
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = FRAME_WIDTH
        color = frameColor
        alpha = frameAlpha
    }
    private var lastRawX = 0f
    private var lastRawY = 0f

    /** 把镜片加到根布局上并截取根布局的画面 */
    fun show() {
        if (parent == null) {
            // Added only when detached, since a view that already has a parent cannot be added
            // again.
            root.addView(this, lensWidth, lensHeight)
        }
        place()
        refresh()
    }

    /** 重新截取根布局的画面（如图片加载完成后） */
    fun refresh() {
        capture()
        invalidate()
    }

    fun setScale(f: Float) {
        lensScale = f
        invalidate()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        place()
        val bitmap = picture
        // Recapture when there is no snapshot yet, such as after a show before the root had a
        // size, or when the root was resized.
        if (bitmap == null || bitmap.width != root.width || bitmap.height != root.height) {
            capture()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        picture?.let {
            // root point (cx + d / scale) lands on lens point (size / 2 + d)
            drawMatrix.setTranslate(-centerX, -centerY)
            // Example: scale 2, a 300x300 lens centered on (500, 400): root point (510, 400) maps
            // to (510 - 500) x 2 + 150 = 170, so 10 px off center shows 20 px off.
            drawMatrix.postScale(lensScale, lensScale)
            drawMatrix.postTranslate(lensWidth / 2f, lensHeight / 2f)
            canvas.save()
            // The clip, scoped by save and restore, keeps the scaled snapshot inside the lens
            // rectangle.
            canvas.clipRect(0, 0, lensWidth, lensHeight)
            canvas.drawBitmap(it, drawMatrix, bitmapPaint)
            canvas.restore()
        }
        // A stroke straddles its path, so insetting by half its width keeps the whole 4 px frame
        // inside: a 300 px lens draws it from 2 to 298.
        val inset = FRAME_WIDTH / 2
        canvas.drawRect(inset, inset, lensWidth - inset, lensHeight - inset, framePaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Raw screen coordinates are used because the lens itself moves during the drag,
                // which would shift view-local coordinates under the finger.
                lastRawX = event.rawX
                lastRawY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                centerX = keepInside(centerX + event.rawX - lastRawX, lensWidth, root.width)
                centerY = keepInside(centerY + event.rawY - lastRawY, lensHeight, root.height)
                lastRawX = event.rawX
                lastRawY = event.rawY
                place()
                invalidate()
            }
        }
        return true
    }

    /** 让镜片中心落在 (centerX, centerY) */
    private fun place() {
        // Setting x and y changes only the translation, so the lens moves without a new layout.
        x = centerX - lensWidth / 2f
        y = centerY - lensHeight / 2f
    }

    /** 镜片整个留在根布局内；镜片比根布局大时只保证中心在内 */
    private fun keepInside(center: Float, lensSize: Int, rootSize: Int): Float {
        // Before the root is laid out its size is 0, so the center passes through unclamped.
        // Example: a 300 px lens in a 1080 px root is held to 150..930; in a 200 px root it cannot
        // fit and the center is held to 0..200.
        if (rootSize <= 0) return center
        val half = if (lensSize <= rootSize) lensSize / 2f else 0f
        return center.coerceIn(half, rootSize - half)
    }

    /** 镜片隐藏时把根布局画到 bitmap 上；根布局还没有大小时跳过 */
    private fun capture() {
        val w = root.width
        val h = root.height
        // A zero-sized root would make createBitmap throw, so the snapshot is skipped.
        if (w <= 0 || h <= 0) return
        val oldVisibility = visibility
        // Hidden while drawing so the lens does not appear in its own snapshot; finally restores
        // visibility even if drawing throws.
        visibility = View.INVISIBLE
        try {
            drawRoot(w, h)?.let { picture = it }
        } finally {
            visibility = oldVisibility
        }
    }

    private fun drawRoot(w: Int, h: Int): Bitmap? {
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        try {
            root.draw(Canvas(bitmap))
            return bitmap
        } catch (e: IllegalArgumentException) {
            // Glide may give the image view a HARDWARE bitmap, which a software canvas rejects
            bitmap.recycle()
            // Bitmap.createBitmap from a Picture needs API 28, so older releases return null and
            // keep the previous snapshot.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                LogUtils.logMyError("ImageMagnifier: ${e.message}")
                return null
            }
            // The Picture recording takes hardware bitmaps; it is rendered into a HARDWARE bitmap
            // and copied to software ARGB_8888, the same format as the first path.
            val recording = Picture()
            root.draw(recording.beginRecording(w, h))
            recording.endRecording()
            return Bitmap.createBitmap(recording, w, h, Bitmap.Config.HARDWARE)
                .copy(Bitmap.Config.ARGB_8888, false)
        }
    }

    /**
     * Defaults: 300x300 lens at (0, 0), scale 2, opaque white frame; setColor throws
     * IllegalArgumentException on a string Color.parseColor rejects.
     */
    class ImageMagnifierBuilder(private val context: Context) {
        private var x = 0
        private var y = 0
        private var root: ViewGroup? = null
        private var width = 300
        private var height = 300
        private var scale = 2f
        private var alpha = 255
        private var color = Color.WHITE

        /** 镜片中心，根布局坐标 */
        fun setInitialPosition(x: Int, y: Int) = apply {
            this.x = x
            this.y = y
        }

        fun setRootView(root: ViewGroup) = apply { this.root = root }

        fun setViewSize(w: Int, h: Int) = apply {
            width = w
            height = h
        }

        fun setScale(f: Float) = apply { scale = f }

        /** 边框透明度 0..255 */
        fun setAlpha(a: Int) = apply { alpha = a }

        /** 边框颜色 "#rrggbb" */
        fun setColor(c: String) = apply { color = Color.parseColor(c) }

        fun build(): ImageMagnifier = ImageMagnifier(
            context,
            requireNotNull(root) { "setRootView() must be called before build()" },
            width, height, x, y, scale, color, alpha
        )
    }

    private companion object {
        const val FRAME_WIDTH = 4f
    }
}
