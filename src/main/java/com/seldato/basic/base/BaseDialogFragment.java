/*
 * Base dialog fragment that removes the title bar, makes the window background transparent and
 * full width, and closes on the back key. Closing dismisses the dialog and then calls
 * onCloseDialog. Subclasses supply the content through createContentView and may prepare state in
 * onPreCreateView, which runs just before it. It also implements BaseView so that presenters can
 * reach a context.
 */
package com.seldato.basic.base;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

abstract public class BaseDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener, BaseView {
    public abstract void onCloseDialog();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onPreCreateView() {
    }

    @Override
    @Nullable
    public Context getContext() {
        // Returns the host activity, which is null before the fragment is attached and after it is
        // detached.
        return this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this call comes before the
        // content view is created.
        this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        this.onPreCreateView();
        // The dialog's back presses are handled by handleBackKey, which closes the dialog on key
        // up.
        this.getDialog().setOnKeyListener(this::handleBackKey);
        return this.createContentView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode,
                         KeyEvent event) {
        // Consumes every back key event, whether down or up, by dismissing and then notifying;
        // other keys return false and pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.dismiss();
            this.onCloseDialog();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here, after the dialog window exists: a transparent background, full width, and a
        // height that wraps the content.
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected abstract View createContentView(LayoutInflater inflater,
                                              ViewGroup container,
                                              Bundle savedInstanceState);

    private boolean handleBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-up event closes the dialog, so one press dismisses it once; returning true
        // keeps the dialog's own back handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            this.dismiss();
            this.onCloseDialog();
            return true;
        } else {
            return false;
        }
    }
}
