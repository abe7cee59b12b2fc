/*
 * Presenter for AccelerationActivity, adding nothing beyond BasePresenter's own members.
 */
package com.talreto.work.magnifier.presenter;

import com.seldato.basic.base.BasePresenter;
import com.talreto.work.magnifier.activity.AccelerationActivity;

public final class AccelerationPresenter extends BasePresenter<AccelerationActivity> {
}
