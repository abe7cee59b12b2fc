/*
 * Presenter for CameraActivity; adds no members to BasePresenter.
 */
package com.talreto.work.magnifier.presenter;

import com.seldato.basic.base.BasePresenter;
import com.talreto.work.magnifier.activity.CameraActivity;

public final class CameraPresenter extends BasePresenter<CameraActivity> {
}
