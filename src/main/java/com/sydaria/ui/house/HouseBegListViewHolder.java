/*
 * Holds the five text views of a beg list row, matched to layout ids through ButterKnife
 * annotations, for HouseBegListDelegate to fill.
 */
package com.sydaria.ui.house;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.sydaria.R;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;

/**
 * <p>
 * 买房求租列表通用ViewHolder
 */

public class HouseBegListViewHolder extends BaseRecyclerViewHolder {
    @BindView(R.id.tv_item_house_beg_list_title)
    TextView tvItemHouseBegListTitle;
    @BindView(R.id.tv_item_house_beg_list_content)
    TextView tvItemHouseBegListContent;
    /**
     * Label in front of the price; the delegate overwrites it for the beg-rent and beg-sell modes.
     */
    @BindView(R.id.tv_item_house_beg_list_price_title)
    TextView tvItemHouseBegListPriceTitle;
    @BindView(R.id.tv_item_house_beg_list_price)
    TextView tvItemHouseBegListPrice;
    @BindView(R.id.tv_item_house_beg_list_price_unit)
    TextView tvItemHouseBegListPriceUnit;

    public HouseBegListViewHolder(View itemView) {
        super(itemView);
    }
}
