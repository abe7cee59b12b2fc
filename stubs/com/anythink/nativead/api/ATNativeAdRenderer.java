// Stand-in for the AnyThink ad SDK (not served by any registry): app-supplied renderer that builds and fills a native ad view.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public interface ATNativeAdRenderer<T extends CustomNativeAd> {
    View createView(Context context, int viewType);

    void renderAdView(View view, T ad);
}
