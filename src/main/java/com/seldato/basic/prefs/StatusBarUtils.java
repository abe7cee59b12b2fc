/*
 * Status bar helpers on one shared instance; each call changes the given activity's window and ORs
 * into the decor view's existing system UI flags rather than replacing them.
 */
package com.seldato.basic.prefs;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * 状态栏相关工具方法，都作用于 activity 的 window。
 */
public final class StatusBarUtils {
    public static final StatusBarUtils instance = new StatusBarUtils();
    private static final String FAKE_STATUS_BAR_TAG = "fakeStatusBar";

    private StatusBarUtils() {
    }

    /** 透明状态栏，内容布局延伸到状态栏下面。 */
    public final void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // While FLAG_TRANSLUCENT_STATUS is set the window ignores setStatusBarColor, and the color
        // only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, so both flags change before
        // the transparent color is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // LAYOUT_FULLSCREEN lets content lay out under the status bar; LAYOUT_STABLE keeps the
        // insets fixed as bars show or hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** 移除 decor view 中所有 tag 为 "fakeStatusBar" 的 view（可能没有）。 */
    public final void hideFakeStatusBarViews(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        View fake = decor.findViewWithTag(FAKE_STATUS_BAR_TAG);
        // findViewWithTag returns only the first match, so the search restarts from the decor
        // after each removal; it stops when none is left or a match has no ViewGroup parent.
        while (fake != null && fake.getParent() instanceof ViewGroup) {
            ((ViewGroup) fake.getParent()).removeView(fake);
            fake = decor.findViewWithTag(FAKE_STATUS_BAR_TAG);
        }
    }

    /** 状态栏深色文字和图标。 */
    public final void setStatusBarDarkMode(Activity activity) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23; on older releases nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** 小米系统的深色状态栏，其他系统上没有 setExtraFlags，什么也不做。 */
    public final void setXiaomiStatusBarDarkMode(Activity activity) {
        Window window = activity.getWindow();
        try {
            // Each reflective lookup throws when this window lacks the vendor method, class or
            // field, and the catch makes that a no-op; passing the flag as both value and mask
            // sets just that bit.
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            Class<?> params = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkFlag = params.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(null);
            setExtraFlags.invoke(window, darkFlag, darkFlag);
        } catch (Exception ignored) {
            // not a Xiaomi window
        }
    }
}
