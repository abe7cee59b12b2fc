/*
 * Presenter for UserActivity; adds no members to BasePresenter.
 */
package com.talreto.work.magnifier.presenter;

import com.seldato.basic.base.BasePresenter;
import com.talreto.work.magnifier.activity.UserActivity;

public final class UserPresenter extends BasePresenter<UserActivity> {
}
