/*
 * Presenter for FeedBackActivity, adding nothing beyond BasePresenter's own members.
 */
package com.talreto.work.magnifier.presenter;

import com.seldato.basic.base.BasePresenter;
import com.talreto.work.magnifier.activity.FeedBackActivity;

public final class FeedbackPresenter extends BasePresenter<FeedBackActivity> {
}
