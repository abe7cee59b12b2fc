/*
 * Presenter for MagnifierFragment, adding nothing beyond BasePresenter's own members.
 */
package com.talreto.work.magnifier.presenter;

import com.seldato.basic.base.BasePresenter;
import com.talreto.work.magnifier.fragment.MagnifierFragment;

public final class FragmentPresenter extends BasePresenter<MagnifierFragment> {
}
