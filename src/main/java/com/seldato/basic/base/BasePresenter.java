/*
 * Holds the attached view and a set of subscriptions for the view's lifetime. attachView stores
 * the view and starts a fresh disposable container; detachView disposes it and clears both fields.
 */
package com.seldato.basic.base;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import kotlin.jvm.internal.Intrinsics;

/**
 * @ClassName: BasePresenter
 */
public class BasePresenter<V extends BaseView> {
    protected V view;
    private CompositeDisposable disposables;

    public final void attachView(V view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
        this.disposables = new CompositeDisposable();
    }

    public final void detachView() {
        if (null != this.disposables) {
            this.disposables.dispose();
        }

        this.disposables = null;
        this.view = null;
    }
}
