// Stand-in for the Baidu Mobads SDK (not served by any registry): the content feed view; offline there is no feed, so it shows a notice.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Map;

public class CpuAdView extends FrameLayout {
    static final String UNAVAILABLE = "资讯内容为替代实现，离线不可用";

    private final CpuAdViewInternalStatusListener listener;

    public CpuAdView(Context context, String appId, int channelId, CPUWebAdRequestParam param,
                     CpuAdViewInternalStatusListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * The Baidu view fetches a feed for the app id and channel id, but this stub ignores them and
     * the param and always reports loadDataError.
     */
    public void requestData() {
        removeAllViews();
        TextView notice = new TextView(getContext());
        notice.setText(UNAVAILABLE);
        notice.setGravity(Gravity.CENTER);
        addView(notice, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.loadDataError(UNAVAILABLE);
        }
    }

    public interface CpuAdViewInternalStatusListener {
        void onAdImpression(String impressionAdNums);

        void onContentImpression(String impressionContentNums);

        void onAdClick();

        void onContentClick();

        void onLpContentStatus(Map<String, Object> map);

        void onExitLp();

        void loadDataError(String message);
    }
}
