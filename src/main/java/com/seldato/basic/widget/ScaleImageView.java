/*
 * Image view drawn through one matrix: pinches scale it around the fingers' focus, drags translate
 * it, and fitCenter rebuilds it whenever the drawable or view size changes. currentScale tracks
 * zoom relative to that fitted state, so the 1 to 5 limits apply to the fitted image, not to the
 * bitmap's own pixels.
 */
package com.seldato.basic.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可双指缩放（1~5 倍）和拖动的图片，换图后恢复居中适应。
 */
public class ScaleImageView extends AppCompatImageView {
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 5f;

    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float currentScale = 1f;

    public ScaleImageView(Context context) {
        this(context, null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamp the running zoom first, then apply only the ratio still allowed: at 4x a
                // 1.5 factor aims for 6, is held at 5, so the matrix scales by 1.25.
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, currentScale * detector.getScaleFactor()));
                float factor = target / currentScale;
                currentScale = target;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(zoomMatrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // While two fingers pinch, scrolling is ignored so the image doesn't also slide.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // distanceX and distanceY are the previous position minus the current one, so
                // negating them makes the image follow the finger.
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                setImageMatrix(zoomMatrix);
                return true;
            }
        });
    }

    public float getCurrentScale() {
        return currentScale;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // the super constructor may set a drawable before the fields exist
        if (zoomMatrix != null) {
            fitCenter();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitCenter();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true keeps the later move and up events coming to both detectors.
        return true;
    }

    private void fitCenter() {
        currentScale = 1f;
        zoomMatrix.reset();
        Drawable drawable = getDrawable();
        // Fit uses the area inside the padding; with no drawable, no size yet, or no intrinsic
        // size the matrix stays identity. Example: a 1000x500 image in a 500x500 area is scaled by
        // 0.5 and moved down 125 px.
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            zoomMatrix.setRectToRect(
                    new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight),
                    Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(zoomMatrix);
    }
}
