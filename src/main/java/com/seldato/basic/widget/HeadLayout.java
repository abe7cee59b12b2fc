/*
 * A custom title bar that inflates a header layout into itself and sets up a left back image, a
 * center title, right text and a right image, plus a bottom view. XML attributes are read into
 * fields in the constructor. initViews then applies them through the same public setters that
 * callers use later. Click handlers read the listener fields at click time, so listeners may be
 * attached at any point after construction. The back image checks the interface listener first,
 * then a Kotlin function, and otherwise finishes the hosting Activity.
 */
package com.seldato.basic.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.Glide;
import com.seldato.basic.R;
import com.seldato.basic.prefs.LogUtils;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HeadLayout extends FrameLayout {
    private final Context context;
    private ImageView leftImg;
    private TextView titleView;
    private TextView rightTitleView;
    private ImageView rightImg;
    private Drawable leftDrawable;
    private Drawable rightDrawable;
    private String title;
    private String rightText;
    private int bgColor;
    private int leftImgColor;
    private int titleColor;
    private int rightTextColor;
    private View bottomView;
    private boolean hideBottom;
    private boolean hideLeft;
    private OnBackListener onBackListener;
    private OnRightTitleClickListener onRightTitleClickListener;
    private OnRightImgClickListener onRightImgClickListener;

    /**
     * Delegates with defStyleAttr 0, so no default style attribute is applied.
     */
    public HeadLayout(final Context mContext, AttributeSet attrs) {
        this(mContext, attrs, 0);
    }

    /**
     * Kotlin-style back callback; it is used only when onBackListener is null at click time.
     */
    private Function0<Unit> backListener;

    public final Function0<Unit> getBackListener() {
        return backListener;
    }

    public final void setBackListener(Function0<Unit> backListener) {
        this.backListener = backListener;
    }

    /**
     * Attribute fields must be filled before initViews runs, because initViews applies them. The
     * TypedArray is recycled in finally even if reading throws.
     */
    public HeadLayout(final Context mContext, AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);
        context = mContext;
        TypedArray array = mContext.obtainStyledAttributes(attrs, R.styleable.HeadLayout);
        try {
            leftDrawable = array.getDrawable(R.styleable.HeadLayout_head_left_img);
            rightDrawable = array.getDrawable(R.styleable.HeadLayout_head_right_img);
            title = array.getString(R.styleable.HeadLayout_head_title);
            rightText = array.getString(R.styleable.HeadLayout_head_right_text);
            // A color of 0 acts as "not set": background, title and right text keep their layout
            // colors, and the left image is tinted black. A fully transparent color (0) given in
            // XML is therefore treated the same as no color at all.
            bgColor = array.getInt(R.styleable.HeadLayout_head_bg_color, 0);
            leftImgColor = array.getColor(R.styleable.HeadLayout_head_leftimg_color, 0);
            titleColor = array.getInt(R.styleable.HeadLayout_head_title_color, 0);
            rightTextColor = array.getInt(R.styleable.HeadLayout_head_right_text_color, 0);
            // The bottom view is hidden unless the XML sets head_hide_bottom to false. The left
            // image is shown unless head_hide_left is true.
            hideBottom = array.getBoolean(R.styleable.HeadLayout_head_hide_bottom, true);
            hideLeft = array.getBoolean(R.styleable.HeadLayout_head_hide_left, false);
        } finally {
            array.recycle();
        }
        initViews();
    }

    private void initViews() {
        // The layout is inflated without a parent and attached below with addView, making it the
        // only child of this FrameLayout.
        @SuppressLint("InflateParams") View view = View.inflate(context, R.layout.layout_head, null);
        leftImg = view.findViewById(R.id.ivBack);
        titleView = view.findViewById(R.id.tvHeadTitle);
        rightTitleView = view.findViewById(R.id.tvRightTitle);
        rightImg = view.findViewById(R.id.ivRightImg);
        bottomView = view.findViewById(R.id.ivBottom);
        view.findViewById(R.id.ivBottom).setVisibility(hideBottom ? View.GONE : View.VISIBLE);
        if (leftImg != null) {
            leftImg.setVisibility(hideLeft ? View.GONE : View.VISIBLE);
        }
        Drawable left = ContextCompat.getDrawable(context, R.mipmap.back);
        if (left != null) {
            left.clearColorFilter();
        }
        addView(view);
        if (leftImg != null) {
            // Back priority: the OnBackListener, else backListener, else finish the context if it
            // is an Activity. For example, with no listeners inside a plain Application context, a
            // tap does nothing.
            leftImg.setOnClickListener(v -> {
                if (onBackListener != null) {
                    onBackListener.onBack();
                } else if (getBackListener() != null) {
                    Function0<Unit> listener = getBackListener();
                    if (listener != null) {
                        listener.invoke();
                    }
                } else {
                    Activity activity;
                    if (context instanceof Activity) {
                        activity = (Activity) context;
                    } else {
                        activity = null;
                    }
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
        }
        // This default handler is replaced if the Function0 overload of
        // setOnRightTitleClickListener is called.
        rightTitleView.setOnClickListener(v -> {
            if (onRightTitleClickListener != null) {
                onRightTitleClickListener.onClick();
            }
        });
        rightImg.setOnClickListener(v -> {
            if (onRightImgClickListener != null) {
                onRightImgClickListener.onClick();
            }
        });
        // headframe is looked up through this view, so this only works after addView above.
        if (bgColor != 0) {
            findViewById(R.id.headframe).setBackgroundColor(bgColor);
        }
        if (titleColor != 0) {
            titleView.setTextColor(titleColor);
        }
        if (rightTextColor != 0) {
            rightTitleView.setTextColor(rightTextColor);
        }

        // Each setter ignores null or empty input, so attributes left out of the XML keep the
        // inflated layout's defaults.
        setTitle(title);
        setLeftImg(leftDrawable);
        setRightTitle(rightText);
        setRightImg(rightDrawable);
        // Runs last so the tint reaches leftDrawable after setLeftImg has shown it. With no color
        // attribute (0), the image is tinted black.
        setLeftImgColor(leftImgColor);
    }

    private void onRightTextClick(Function0<Unit> rightTextClick, View it) {
        rightTextClick.invoke();
    }

    /**
     * Only switches between VISIBLE and GONE. A bottom view that is INVISIBLE stays unchanged for
     * either argument.
     */
    public final void setHideBottom(boolean hideBottom) {
        if (bottomView != null && bottomView.getVisibility() == View.VISIBLE && hideBottom) {
            bottomView.setVisibility(View.GONE);
        }
        if (bottomView != null && bottomView.getVisibility() == View.GONE && !hideBottom) {
            bottomView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Expects a color resource id, not an ARGB value like the XML color attributes.
     */
    public final void setTitleColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(getResources().getColor(color));
        }
    }

    /**
     * The image becomes visible right away, before Glide finishes loading. A null or empty url
     * leaves the view unchanged.
     */
    public final void setLeftImg(String url) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url).into(leftImg);
            leftImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any exception from setting the resource is logged, with an empty string when it has no
     * message, and the visibility change is skipped.
     */
    public final void setLeftImg(int resId) {
        try {
            this.leftImg.setImageResource(resId);
            this.leftImg.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            String message = e.getMessage();
            if(message == null){
                message = "";
            }
            LogUtils.instance.logMyError(message);
        }
    }

    public final void setLeftImg(Drawable drawable) {
        if (drawable != null) {
            this.leftImg.setImageDrawable(drawable);
            this.leftImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tints the XML leftDrawable when one exists, otherwise a fresh copy of the back mipmap. So an
     * image set earlier through setLeftImg is replaced here. mutate() keeps the tint from reaching
     * other users of the same drawable's shared state.
     */
    public final synchronized void setLeftImgColor(int color) {
        LogUtils.instance.logMyError("color :::" + color);
        if (this.leftDrawable != null) {
            DrawableCompat.setTint(this.leftDrawable.mutate(), color == 0 ? this.getResources().getColor(R.color.black) : color);
            if (this.leftImg == null) {
                return;
            }

            this.leftImg.setImageDrawable(this.leftDrawable);
        } else {
            Drawable drawable = ContextCompat.getDrawable(this.getContext(), R.mipmap.back);
            Drawable wrapDrawable = DrawableCompat.wrap(drawable).mutate();
            DrawableCompat.setTint(wrapDrawable, color == 0 ? this.getResources().getColor(R.color.black) : color);
            if (this.leftImg == null) {
                return;
            }

            this.leftImg.setImageDrawable(wrapDrawable);
        }

    }

    public final void setRightImg(String url) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url).into(rightImg);
            rightImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the view's background, not its image source as setLeftImg(int) does.
     */
    public final void setRightImg(int resId) {
        try {
            this.rightImg.setBackgroundResource(resId);
            this.rightImg.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            String message = e.getMessage();
            if(message == null){
                message = "";
            }
            LogUtils.instance.logMyError(message);
        }
    }

    public final void setRightImg(Drawable drawable) {
        if (drawable != null) {
            this.rightImg.setImageDrawable(drawable);
            this.rightImg.setVisibility(View.VISIBLE);
        }
    }

    public final void setOnBackListener(@NotNull OnBackListener mOnBackListener) {
        this.onBackListener = mOnBackListener;
    }

    /**
     * Stores the same field as setBackListener, so either call replaces the other's callback.
     */
    public final void setOnBackListener(@NotNull Function0<Unit> mOnBackListener) {
        this.backListener = mOnBackListener;
    }

    public final void setOnRightTitleClickListener(@NotNull OnRightTitleClickListener mOnRightTitleClickListener) {
        this.onRightTitleClickListener = mOnRightTitleClickListener;
    }

    /**
     * Installs a new click handler in place of the one from initViews, so an
     * OnRightTitleClickListener set before or after no longer fires.
     */
    public final void setOnRightTitleClickListener(@NotNull Function0<Unit> mRightTextClick) {
        if (this.rightTitleView != null) {
            this.rightTitleView.setOnClickListener((v) -> {
                onRightTextClick(mRightTextClick, v);
            });
        }

    }

    public final void setOnRightImgClickListener(@NotNull OnRightImgClickListener mOnRightImgClickListener) {
        this.onRightImgClickListener = mOnRightImgClickListener;
    }

    public final void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            this.titleView.setText(title);
            this.titleView.setVisibility(View.VISIBLE);
        }
    }

    public final void setRightTitle(String rightText) {
        if (!TextUtils.isEmpty(rightText)) {
            this.rightTitleView.setText(rightText);
            this.rightTitleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Treats the int as a string resource id. If lookup throws, the number itself is shown: for
     * example, 42 displays "42". The view is made visible in both cases.
     */
    public final void setRightTitle(int rightText) {
        try {
            this.rightTitleView.setText(rightText);
        } catch (Exception e) {
            String message = e.getMessage();
            if(message == null){
                message = "";
            }
            LogUtils.instance.logMyError(message);
            this.rightTitleView.setText( ""+rightText);
        }

        this.rightTitleView.setVisibility(View.VISIBLE);
    }

    /**
     * Callback for taps on the right text, forwarded by the handler installed in initViews.
     */
    public interface OnRightTitleClickListener {
        void onClick();
    }

    /**
     * Callback for taps on the right image.
     */
    public interface OnRightImgClickListener {
        void onClick();
    }

    /**
     * Highest-priority handler for taps on the back image. When set, the Activity is not finished
     * automatically.
     */
    public interface OnBackListener {
        void onBack();
    }
}
