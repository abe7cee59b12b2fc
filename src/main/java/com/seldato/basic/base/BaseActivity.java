package com.seldato.basic.base;

import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.seldato.basic.prefs.StatusBarUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * @ClassName: BaseActivity
 */
abstract public class BaseActivity<V extends BaseView, T extends BasePresenter<V>> extends
        BaseListActivity<V, T> {
    private FragmentManager fragmentManager;
    private FragmentTransaction pendingTransaction;
    private int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.containerId = this.getDefaultTabId();
        this.registerBus();
        this.fragmentManager = this.getSupportFragmentManager();
        if (Build.VERSION.SDK_INT >= 21) {
            StatusBarUtils.instance.setTransparentStatusBar(this);
            StatusBarUtils.instance.hideFakeStatusBarViews(this);
        }

        StatusBarUtils.instance.setStatusBarDarkMode(this);
        super.onCreate(savedInstanceState);
        this.initFragments(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public final void addFragment(BaseFragment<?, ?, ?> from, BaseFragment<?, ?, ?>
            to, Bundle bundle,
                                  boolean needBackStack, int animEnter,
                                  int animExit, int animPopEnter, int animPopExit) {
        Intrinsics.checkNotNullParameter(to, "to");
        this.fragmentManager = this.getSupportFragmentManager();
        Intrinsics.checkNotNull(this.fragmentManager);
        this.pendingTransaction = this.fragmentManager.beginTransaction();
        if (animEnter != 0) {
            FragmentTransaction transaction = this.pendingTransaction;
            Intrinsics.checkNotNull(transaction);
            transaction.setCustomAnimations(animEnter, animExit, animPopEnter, animPopExit);
        }

        if (bundle != null) {
            to.setArguments(bundle);
        }

        if (null != from && !to.isAdded() && !this.hasFragment(to.getFragmentTag())) {
            FragmentTransaction hideTransaction = this.pendingTransaction;
            Intrinsics.checkNotNull(hideTransaction);
            hideTransaction.hide(from);
        }

        FragmentTransaction addTransaction = this.pendingTransaction;
        Intrinsics.checkNotNull(addTransaction);
        addTransaction.add(this.getContainerId(), to, to.getFragmentTag());
        if (needBackStack) {
            FragmentTransaction backStackTransaction = this.pendingTransaction;
            Intrinsics.checkNotNull(backStackTransaction);
            backStackTransaction.addToBackStack("back");
        }

        FragmentTransaction commitTransaction = this.pendingTransaction;
        Intrinsics.checkNotNull(commitTransaction);
        commitTransaction.commitAllowingStateLoss();
    }

    public int getContainerId() {
        return this.containerId;
    }

    public final void initFragments(Bundle savedInstanceState) {
    }

    public final boolean hasFragment(String tag) {
        this.fragmentManager = this.getSupportFragmentManager();
        Intrinsics.checkNotNull(this.fragmentManager);
        return this.fragmentManager.findFragmentByTag(tag) != null;
    }

    protected final void registerBus() {
        StatusBarUtils.instance.setXiaomiStatusBarDarkMode(this);
    }

    public final void switchFragment(BaseFragment<?, ?, ?> from, BaseFragment<?, ?, ?>
            to, boolean needBackStack,
                                     int animEnter, int animExit,
                                     int animPopEnter, int animPopExit) {
        Intrinsics.checkNotNullParameter(to, "to");
        if (!to.isAdded() && !this.hasFragment(to.getFragmentTag())) {
            this.addFragment(from, to, (Bundle) null, needBackStack, animEnter,
                    animExit, animPopEnter, animPopExit);
        } else {
            FragmentManager manager = this.fragmentManager;
            Intrinsics.checkNotNull(manager);
            this.pendingTransaction = manager.beginTransaction();
            if (animEnter != 0) {
                FragmentTransaction transaction = this.pendingTransaction;
                Intrinsics.checkNotNull(transaction);
                transaction.setCustomAnimations(animEnter, animExit, animPopEnter, animPopExit);
            }

            FragmentTransaction showTransaction = this.pendingTransaction;
            Intrinsics.checkNotNull(showTransaction);
            showTransaction = from != null ? showTransaction.hide(from) : showTransaction;
            showTransaction.show(to).commitAllowingStateLoss();
        }

        this.getSupportFragmentManager().executePendingTransactions();
    }
}
