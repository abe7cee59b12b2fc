package com.seldato.basic.base;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
        return this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Window.FEATURE_NO_TITLE
        this.getDialog().getWindow().requestFeature(1);

        this.onPreCreateView();
        this.getDialog().setOnKeyListener((dialog, keyCode, event) -> this.handleBackKey(dialog, keyCode, event));
        return this.createContentView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode,
                         KeyEvent event) {
        // KeyEvent.KEYCODE_BACK
        if (keyCode == 4) {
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
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.getDialog().getWindow().setLayout(-1, -2);
    }

    protected abstract View createContentView(LayoutInflater inflater,
                                              ViewGroup container,
                                              Bundle savedInstanceState);

    private boolean handleBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == 4 && event.getAction() == KeyEvent.ACTION_UP) {
            this.dismiss();
            this.onCloseDialog();
            return true;
        } else {
            return false;
        }
    }
}
