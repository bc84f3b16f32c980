/*
 * Base for the per-view-type delegates that BaseRecyclerAdapter calls. onCreateViewHolder inflates
 * the resource from onCreateLayoutResId when it is positive, or else takes the view from
 * onCreateLayout. It then wraps that view with onCreateChildViewHolder, and onBindViewHolder casts
 * the holder to VH.
 */
package com.sydaria.ui.base.recycler;

import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseRecyclerDelegate<VH extends BaseRecyclerViewHolder> {

    protected final BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent) {
        int layoutId = onCreateLayoutResId(parent);
        View view;
        if (layoutId > 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        } else {
            view = onCreateLayout(parent);
        }
        return onCreateChildViewHolder(view);
    }

    protected final void onBindViewHolder(BaseRecyclerAdapter adapter, BaseRecyclerViewHolder holder, int position) {
        // Unchecked cast: the adapter picks the delegate by the holder's view type, so the holder
        // came from this delegate's onCreateChildViewHolder.
        onBindChildViewHolder(adapter, (VH) holder, position);
    }

    protected abstract BaseRecyclerViewHolder onCreateChildViewHolder(View itemView);

    protected abstract void onBindChildViewHolder(BaseRecyclerAdapter adapter, VH holder, int position);

    @LayoutRes
    protected abstract int onCreateLayoutResId(ViewGroup parent);

    /**
     * Used when onCreateLayoutResId returns 0 or less; the default is a plain empty View.
     */
    protected View onCreateLayout(ViewGroup parent) {
        return new View(parent.getContext());
    }

    /**
     * Two delegates are equal when they are the same object or share a runtime class.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj != null) {
            if (this == obj) {
                result = true;
            } else if (getClass() == obj.getClass() && getClass().getName().equalsIgnoreCase(((BaseRecyclerDelegate) obj).getClass().getName())) {
                result = true;
            }
        }
        return result;
    }
}
