/*
 * Hosts a news content feed, a CpuAdView from the ads SDK, inside the flNews FrameLayout. initView
 * asks for READ_PHONE_STATE, and the feed is built only in onRequestPermissionsResult once that
 * request returns with this fragment's code. The callback creates the view with a random
 * 16-character user id and stores it in adView. It then starts the data request and adds the view
 * full-size to the container. The view's status listener only logs events.
 */
package com.talreto.work.magnifier.fragment;

import android.Manifest;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.CPUWebAdRequestParam;
import com.baidu.mobads.sdk.api.CpuAdView;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.seldato.basic.base.BaseFragment;
import com.star.sky.magnifier.R;
import com.talreto.work.magnifier.activity.MainActivity;
import com.talreto.work.magnifier.presenter.NewsPresenter;

import java.util.Map;
import java.util.UUID;

public final class NewsFragment extends BaseFragment<NewsFragment, NewsPresenter, MainActivity> {
    /**
     * Ties the permission result back to this request; results with any other code are ignored.
     */
    private final int permissionRequestCode = 79;

    /**
     * Null until a matching permission result arrives; assigned through setAdView.
     */
    public CpuAdView adView;


    @Override
    public String getFragmentTag() {
        return "NewsFragment";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Feed setup waits on this request's result, so no ad view exists until the reply comes
        // back.
        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, permissionRequestCode);
    }

    public final CpuAdView getAdView() {
        return this.adView;
    }

    @Override
    protected NewsPresenter createPresenter() {
        return new NewsPresenter();
    }

    public final void setAdView(CpuAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is not examined, so the feed is built whether the permission is granted or
        // denied. The getView() check skips setup if the fragment's view is already gone.
        if (requestCode == permissionRequestCode && getView() != null) {
            // Example: a UUID like 123e4567-e89b-12d3-a456-426614174000 loses its four dashes,
            // leaving 32 hex characters, and the first 16, 123e4567e89b12d3, become the custom
            // user id. A new id is drawn on every matching callback.
            final String uuid = UUID.randomUUID().toString();
            final String substring = uuid.replace("-", "").substring(0, 16);
            CPUWebAdRequestParam extras = new CPUWebAdRequestParam.Builder()
                    .setLpFontSize(CpuLpFontSize.REGULAR)  // 落地页字体大小
                    .setLpDarkMode(false) // 落地页暗白模式切换
                    .setCustomUserId(substring) // 开发者传的用户id
                    .setSubChannelId("magnifier_top") // 频道名称
                    .build();
            // Each matching callback creates a new CpuAdView with content id 1022 and the params
            // above. Every listener method only writes to the log.
            setAdView(new CpuAdView(getActivity(), "YOUR_BAIDU_APP_ID", 1022, extras, new CpuAdView.CpuAdViewInternalStatusListener() {
                @Override
                public void onAdImpression(String impressionAdNums) {
                    Log.d(getLogTag(), "impressionAdNums =  " + impressionAdNums);
                }

                @Override
                public void onContentImpression(String impressionContentNums) {
                    Log.d(getLogTag(), "impressionContentNums =  " + impressionContentNums);
                }

                @Override
                public void onAdClick() {
                    Log.d(getLogTag(), "onAdClick: ");
                }

                @Override
                public void onContentClick() {
                    Log.d(getLogTag(), "onContentClick: ");
                }

                @Override
                public void onLpContentStatus(Map<String, Object> map) {
                    Log.e(getLogTag(), "onLpContentStatus: " + map);
                }

                @Override
                public void onExitLp() {
                    Log.e(getLogTag(), "onExitLp: ");
                }

                @Override
                public void loadDataError(String message) {
                    Log.d(getLogTag(), "loadDataError: " + message);
                }
            }));
            // requestData starts loading before the view is attached to the layout.
            getAdView().requestData();
            // Fills the flNews container in both directions.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            ((FrameLayout)(getView() == null ? null: getView().findViewById(R.id.flNews))).addView(getAdView(), lp);
        }
    }
}
