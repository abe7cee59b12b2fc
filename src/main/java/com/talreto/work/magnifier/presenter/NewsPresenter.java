/*
 * Presenter for NewsFragment; adds no members to BasePresenter.
 */
package com.talreto.work.magnifier.presenter;

import com.seldato.basic.base.BasePresenter;
import com.talreto.work.magnifier.fragment.NewsFragment;

public final class NewsPresenter extends BasePresenter<NewsFragment> {
}
