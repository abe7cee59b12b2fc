/*
 * Presenter for SplashActivity; adds no members to BasePresenter.
 */
package com.talreto.work.magnifier.presenter;

import com.seldato.basic.base.BasePresenter;
import com.talreto.work.magnifier.activity.SplashActivity;

public final class SplashPresenter extends BasePresenter<SplashActivity> {
}
