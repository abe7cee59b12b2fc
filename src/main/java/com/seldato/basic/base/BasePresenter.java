package com.seldato.basic.base;

import h.c.a;

import kotlin.jvm.internal.Intrinsics;

/**
 * @ClassName: BasePresenter
 */
public class BasePresenter<V extends BaseView> {
    protected V view;
    private a disposables;

    public final void attachView(V view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
        this.disposables = new a();
    }

    public final void detachView() {
        a disposables = this.disposables;
        if (null != disposables) {
            disposables.a();
        }

        this.disposables = (a) null;
        this.view = (V) null;
    }
}
