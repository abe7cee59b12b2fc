/*
 * Base activity that wires a presenter to its view, inflates the layout, and reports lifecycle
 * events to the analytics and push SDKs. onCreate attaches this activity to a new presenter and
 * signals app start to the push agent. It then inflates getLayoutId when that id is non-zero and
 * pads the root view below the status bar on newer platforms. Last, it calls initView and then
 * initData. onDestroy detaches the presenter, which disposes its subscriptions. The class also
 * owns a lazily built loading widget and a per-view map of skeleton placeholders.
 */
package com.seldato.basic.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.seldato.basic.core.BaseCoreActivity;
import com.seldato.basic.prefs.StatusBarUtils;
import com.seldato.basic.widget.LoadingWidget;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;

import me.samlss.broccoli.Broccoli;

/**
 * @ClassName: BaseListActivity
 */
abstract public class BaseListActivity<V extends BaseView, T extends BasePresenter<V>> extends
        BaseCoreActivity implements BaseView {
    private boolean paused;
    private boolean firstResume = true;
    private String simpleName;
    protected T presenter;
    private boolean enabled = true;
    /**
     * Built on first use rather than in the constructor, where the activity is not yet attached.
     */
    private final Lazy<LoadingWidget> loadingWidget;
    /**
     * Maps a view to its placeholder controller; clearBroccoli does nothing for views not in the
     * map.
     */
    private HashMap<View, Broccoli> broccoliViews;

    public BaseListActivity() {
        this.simpleName = this.getClass().getSimpleName();
        this.loadingWidget = LazyKt.lazy(() -> new LoadingWidget(this));
        this.broccoliViews = new HashMap<>();
    }

    public void clearBroccoli(View view) {
        Broccoli broccoli = this.broccoliViews.get(view);
        if (broccoli != null) {
            broccoli.clearAllPlaceholders();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    protected abstract int getLayoutId();

    public final int getStatusBarHeight() {
        // getIdentifier returns 0 when the platform has no such dimension.
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return this.getResources().getDimensionPixelSize(resourceId);
    }

    public final String getTag() {
        return this.simpleName;
    }

    protected void onResumed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(this.simpleName, "initView: ");
        this.setLightStatusBar(true);
        this.presenter = this.createPresenter();
        if (this.presenter != null) {
            // The cast is unchecked, so subclasses must implement V; a mismatch only fails when
            // the presenter uses its view.
            this.presenter.attachView((V) this);
        }

        PushAgent.getInstance(this).onAppStart();
        // A layout id of 0 skips inflation and leaves setting the content to the subclass.
        if (this.getLayoutId() != 0) {
            // Inflated without a parent, so layout params declared on the root are not applied.
            View v = LayoutInflater.from(this).inflate(this.getLayoutId(), null);
            this.setContentView(v);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                StatusBarUtils.instance.setTransparentStatusBar(this);
                StatusBarUtils.instance.setStatusBarDarkMode(this);
                // keep the content below the translucent status bar
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop() + this.getStatusBarHeight(), v.getPaddingRight(), v.getPaddingBottom());
            }
        }

        // Both hooks run after the presenter is attached and the content is set, with initView
        // first.
        this.initView();
        this.initData();
    }

    @Override
    protected void onDestroy() {
        // Detaching clears the presenter's view and disposes its subscriptions before the activity
        // is torn down.
        if (null != this.presenter) {
            this.presenter.detachView();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        this.paused = false;
        if (this.firstResume) {
            this.firstResume = false;
        }
        // The onResumed hook runs before super.onResume, after paused has been cleared.
        this.onResumed();
        super.onResume();
    }

    protected abstract T createPresenter();

    protected void initData() {
    }

    // toggles the light status bar flag (dark status bar icons)
    public final void setLightStatusBar(boolean enable) {
        View decor = this.getWindow().getDecorView();
        int visibility = decor.getSystemUiVisibility();
        int ui;
        if (enable) {
            // For example, visibility 0 with enable true gives just the light flag; with enable
            // false, only that bit is cleared and the other flags stay.
            ui = visibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            ui = visibility & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }

        decor.setSystemUiVisibility(ui);
    }
}
