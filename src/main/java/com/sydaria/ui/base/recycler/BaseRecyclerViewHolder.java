/*
 * Base row holder that keeps its item view and, on construction, binds the subclass's
 * ButterKnife-annotated fields to views inside that item view.
 */
package com.sydaria.ui.base.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {
    private View mItemView;

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
        this.mItemView = itemView;
        ButterKnife.bind(this, itemView);
    }

    /**
     * 获取此布局
     * @return View
     */
    protected View getItemView() {
        return mItemView;
    }
}
