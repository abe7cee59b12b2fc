// Stand-in for the AnyThink ad SDK (not served by any registry): native ad display/click callbacks.
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public interface ATNativeEventListener {
    void onAdImpressed(ATNativeAdView adView, ATAdInfo atAdInfo);

    void onAdClicked(ATNativeAdView adView, ATAdInfo atAdInfo);

    void onAdVideoStart(ATNativeAdView adView);

    void onAdVideoEnd(ATNativeAdView adView);

    void onAdVideoProgress(ATNativeAdView adView, int progress);
}
