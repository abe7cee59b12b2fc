/*
 * Presenter for MagnifyImageActivity, adding nothing beyond BasePresenter's own members.
 */
package com.talreto.work.magnifier.presenter;

import com.seldato.basic.base.BasePresenter;
import com.talreto.work.magnifier.activity.MagnifyImageActivity;

public final class MagnifyImagePresenter extends BasePresenter<MagnifyImageActivity> {
}
