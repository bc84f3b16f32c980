/*
 * Binds the title TextView and option RecyclerView of one filter-more row holder by looking each
 * up in the source view by id and expected type, and nulls both fields again on unbind.
 */
package com.sydaria.ui.house;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;

public final class HouseFilterMoreWindow$FilterMoreViewHolder_ViewBinding implements Unbinder {
    private HouseFilterMoreWindow.FilterMoreViewHolder target;

    @UiThread
    public HouseFilterMoreWindow$FilterMoreViewHolder_ViewBinding(HouseFilterMoreWindow.FilterMoreViewHolder target, View source) {
        this.target = target;

        target.tvItemHouseFilterMoreTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_house_filter_more_title, "field 'tvItemHouseFilterMoreTitle'", TextView.class);
        target.rvItemHouseFilterMore = Utils.findRequiredViewAsType(source, R.id.rv_item_house_filter_more, "field 'rvItemHouseFilterMore'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        HouseFilterMoreWindow.FilterMoreViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvItemHouseFilterMoreTitle = null;
        target.rvItemHouseFilterMore = null;
    }
}
