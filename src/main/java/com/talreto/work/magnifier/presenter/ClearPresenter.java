/*
 * Presenter for ClearActivity; adds no members to BasePresenter.
 */
package com.talreto.work.magnifier.presenter;

import com.seldato.basic.base.BasePresenter;
import com.talreto.work.magnifier.activity.ClearActivity;

public final class ClearPresenter extends BasePresenter<ClearActivity> {
}
