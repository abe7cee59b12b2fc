/*
 * RecyclerView view holder that inflates an item layout and caches child view lookups by id.
 * Instances come only from the static create, which passes the call to the companion, and the
 * companion inflates the layout against the parent without attaching it.
 */
package com.seldato.basic.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

/**
 * @ClassName: BaseViewHolder
 */
public final class BaseViewHolder extends RecyclerView.ViewHolder {
    private final Context context;
    private final View itemView;
    /**
     * Keyed by view id and filled lazily by getView.
     */
    private final SparseArray<View> views;
    public static final Companion companion = new Companion();

    private BaseViewHolder(Context context, View holderView) {
        super(holderView);
        this.context = context;
        this.itemView = holderView;
        this.views = new SparseArray<>();
    }

    public static final BaseViewHolder create(Context context, ViewGroup parent, int layoutId) {
        return companion.create(context, parent, layoutId);
    }

    public final View getItemView() {
        return this.itemView;
    }

    // caches looked-up child views by id
    public final <T extends View> T getView(int id) {
        // A miss calls findViewById and caches the result. A null result is stored too, but get
        // returns null for it, so that id is searched again on every call.
        View view = this.views.get(id);
        if (view == null) {
            view = this.itemView.findViewById(id);
            this.views.put(id, view);
        }

        // The cast is unchecked; a wrong type fails where the caller assigns the result.
        return (T) view;
    }

    public final Context getContext() {
        return this.context;
    }

    public static final class Companion {

        private Companion() {
        }

        public final BaseViewHolder create(Context context, ViewGroup parent, int layoutId) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(parent, "parent");
            // attachToRoot false lets RecyclerView attach the item itself while the parent still
            // supplies the layout params.
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            return new BaseViewHolder(context, itemView);
        }
    }
}
