/*
 * Holds the views of one house list row so they can be filled without repeated lookups.
 * HouseListViewHolder_ViewBinding assigns these fields from the row's itemView and clears them
 * again on unbind.
 */
package com.sydaria.ui.house;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;

final class HouseListViewHolder extends BaseRecyclerViewHolder {

    //-------------------Views-------------------
    @BindView(R.id.iv_item_house_list_icon)
    SimpleDraweeView ivItemHouseListIcon;
    @BindView(R.id.tv_item_house_list_title)
    TextView tvItemHouseListTitle;
    @BindView(R.id.hctl_item_house_list_tag)
    HouseColorfulTextLayout hctlItemHouseListTag;
    @BindView(R.id.tv_item_house_list_content)
    TextView tvItemHouseListContent;
    @BindView(R.id.tv_item_house_list_price)
    TextView tvItemHouseListPrice;
    @BindView(R.id.tv_item_house_list_unit)
    TextView tvItemHouseListUnit;
    @BindView(R.id.tv_item_house_list_title_type)
    TextView tvItemHouseListTitleType;


    /**
     * Only hands itemView to the base holder; the view fields stay null until a binding is made
     * for this holder.
     */
    HouseListViewHolder(final View itemView) {
        super(itemView);
    }

}
