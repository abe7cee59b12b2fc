// Stand-in for the AnyThink ad SDK (not served by any registry): a splash ad that loads at once and, when shown, reports shown then dismissed.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;

public class ATSplashAd {
    private final ATSplashAdListener listener;
    private boolean ready;

    /** Loads answer at once: the timeout and the last argument are unused by this stand-in. */
    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int timeoutMillis, String unused) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            if (listener != null) {
                listener.onAdLoaded(false);
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity, ViewGroup container) {
        ready = false;
        ATAdInfo info = new ATAdInfo();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (listener != null) {
                listener.onAdShow(info);
            }
        });
        handler.post(() -> {
            if (listener != null) {
                listener.onAdDismiss(info, null);
            }
        });
    }
}
