// Stand-in for the AnyThink ad SDK (not served by any registry): a loaded native ad that renders through the app's renderer.
package com.anythink.nativead.api;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;

public class NativeAd {
    private final CustomNativeAd customAd;

    NativeAd(CustomNativeAd customAd) {
        this.customAd = customAd;
    }

    // an empty ad is never seen, clicked or closed: no event reaches these listeners
    public void setNativeEventListener(ATNativeEventListener listener) {
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
    }

    public void renderAdView(ATNativeAdView adView, ATNativeAdRenderer<CustomNativeAd> renderer) {
        if (adView == null || renderer == null) {
            return;
        }
        View view = renderer.createView(adView.getContext(), 0);
        renderer.renderAdView(view, customAd);
        adView.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            adView.addView(view);
        }
    }

    public void prepare(ATNativeAdView adView, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
    }
}
