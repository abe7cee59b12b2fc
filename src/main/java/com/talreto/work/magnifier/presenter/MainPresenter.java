/*
 * Presenter for MainActivity; adds no members to BasePresenter.
 */
package com.talreto.work.magnifier.presenter;

import com.seldato.basic.base.BasePresenter;
import com.talreto.work.magnifier.activity.MainActivity;

public final class MainPresenter extends BasePresenter<MainActivity> {
}
