/*
 * Presenter for PictureEnlargementActivity, adding nothing beyond BasePresenter's own inherited
 * members.
 */
package com.talreto.work.magnifier.presenter;

import com.seldato.basic.base.BasePresenter;
import com.talreto.work.magnifier.activity.PictureEnlargementActivity;

public final class PictureEnlargementPresenter extends BasePresenter<PictureEnlargementActivity> {
}
