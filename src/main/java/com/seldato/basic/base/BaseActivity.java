/*
 * Adds fragment navigation on top of the list activity base: fragments go into one container and
 * are then shown or hidden, never replaced. onCreate sets up status-bar styling before the
 * superclass inflates the layout and attaches the presenter. switchFragment adds a fragment the
 * first time it is seen, judged by its added state and tag. On later calls it hides the current
 * fragment and shows the target. Both paths commit allowing state loss.
 */
package com.seldato.basic.base;

import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.seldato.basic.prefs.StatusBarUtils;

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
        // The container id comes from getDefaultTabId, and addFragment reads it through
        // getContainerId.
        this.containerId = this.getDefaultTabId();
        this.registerBus();
        this.fragmentManager = this.getSupportFragmentManager();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.instance.setTransparentStatusBar(this);
            StatusBarUtils.instance.hideFakeStatusBarViews(this);
        }

        StatusBarUtils.instance.setStatusBarDarkMode(this);
        // Status-bar setup runs before super.onCreate, which inflates the layout, attaches the
        // presenter and calls initView and initData.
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
        // The manager reference is refreshed before each transaction, as hasFragment also does.
        this.fragmentManager = this.getSupportFragmentManager();
        this.pendingTransaction = this.fragmentManager.beginTransaction();
        // A zero enter animation skips all four custom animations, even when the others are
        // non-zero.
        if (animEnter != 0) {
            this.pendingTransaction.setCustomAnimations(animEnter, animExit, animPopEnter, animPopExit);
        }

        if (bundle != null) {
            to.setArguments(bundle);
        }

        // from is hidden only when to is neither added nor registered under its tag; otherwise
        // from stays visible while to is added.
        if (null != from && !to.isAdded() && !this.hasFragment(to.getFragmentTag())) {
            this.pendingTransaction.hide(from);
        }

        this.pendingTransaction.add(this.getContainerId(), to, to.getFragmentTag());
        if (needBackStack) {
            // Every back-stack entry gets the same name.
            this.pendingTransaction.addToBackStack("back");
        }

        // Lets the commit go through even after the activity has saved its state, at the cost of
        // the change being lost if that state is restored.
        this.pendingTransaction.commitAllowingStateLoss();
    }

    public int getContainerId() {
        return this.containerId;
    }

    /**
     * Has no body and is final, so subclasses cannot override it.
     */
    public final void initFragments(Bundle savedInstanceState) {
    }

    public final boolean hasFragment(String tag) {
        this.fragmentManager = this.getSupportFragmentManager();
        return this.fragmentManager.findFragmentByTag(tag) != null;
    }

    /**
     * Only applies the vendor-specific dark status-bar mode through StatusBarUtils.
     */
    protected final void registerBus() {
        StatusBarUtils.instance.setXiaomiStatusBarDarkMode(this);
    }

    public final void switchFragment(BaseFragment<?, ?, ?> from, BaseFragment<?, ?, ?>
            to, boolean needBackStack,
                                     int animEnter, int animExit,
                                     int animPopEnter, int animPopExit) {
        // New fragments go through addFragment with no arguments bundle.
        if (!to.isAdded() && !this.hasFragment(to.getFragmentTag())) {
            this.addFragment(from, to, null, needBackStack, animEnter,
                    animExit, animPopEnter, animPopExit);
        } else {
            // Uses the cached fragmentManager; from is hidden and to is shown in a single
            // transaction.
            this.pendingTransaction = this.fragmentManager.beginTransaction();
            if (animEnter != 0) {
                this.pendingTransaction.setCustomAnimations(animEnter, animExit, animPopEnter, animPopExit);
            }

            if (from != null) {
                this.pendingTransaction.hide(from);
            }
            this.pendingTransaction.show(to).commitAllowingStateLoss();
        }

        // Runs the committed transaction at once, so the fragment is added or shown before
        // switchFragment returns.
        this.getSupportFragmentManager().executePendingTransactions();
    }
}
