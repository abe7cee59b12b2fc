/*
 * Presenter for WebActivity; adds no members to BasePresenter.
 */
package com.talreto.work.magnifier.presenter;

import com.seldato.basic.base.BasePresenter;
import com.talreto.work.magnifier.activity.WebActivity;

public final class WebPresenter extends BasePresenter<WebActivity> {
}
