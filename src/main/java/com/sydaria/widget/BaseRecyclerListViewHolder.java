/*
 * Holder whose item view is itself the title TextView; passing any other view type fails the cast.
 */
package com.sydaria.widget;

import android.view.View;
import android.widget.TextView;

import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;

/**
 * ViewHolder
 */

public class BaseRecyclerListViewHolder extends BaseRecyclerViewHolder {
    public TextView tvTitle;

    public BaseRecyclerListViewHolder(View itemView) {
        super(itemView);
        tvTitle = (TextView) itemView;
    }
}
