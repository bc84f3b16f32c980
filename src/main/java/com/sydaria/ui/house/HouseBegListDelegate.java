/*
 * Fills one row of a beg-rent or beg-sell list with the title, content, price, unit and a price
 * label chosen by the mode given to the constructor.
 */
package com.sydaria.ui.house;

import android.view.View;
import android.view.ViewGroup;

import com.sydaria.R;
import com.sydaria.bean.house.HouseListEntity;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerDelegate;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;

/**
 * <p>
 * 买房求租的系列Item
 */

class HouseBegListDelegate extends BaseRecyclerDelegate<HouseBegListViewHolder> {

    /**
     * The initial value is always replaced, because the only constructor assigns begType.
     */
    private int mBegType = HouseConstants.MODE_BEG_RENT;

    public HouseBegListDelegate(int begType) {
        mBegType = begType;
    }

    @Override
    protected BaseRecyclerViewHolder onCreateChildViewHolder(View view) {
        return new HouseBegListViewHolder(view);
    }

    @Override
    protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, HouseBegListViewHolder holder, int position) {
        HouseListEntity.ListEntity entity = (HouseListEntity.ListEntity) adapter.getItem(position);
        // A null item leaves the holder untouched, so a reused row keeps whatever it last showed.
        if (entity != null) {
            holder.tvItemHouseBegListTitle.setText(entity.title);
            holder.tvItemHouseBegListContent.setText(entity.content);
            // Beg-rent labels the price as expected rent and beg-sell as expected sale price. Any
            // other value leaves the layout's own label text.
            switch (mBegType) {
                case HouseConstants.MODE_BEG_RENT:
                    holder.tvItemHouseBegListPriceTitle.setText("期望租金：");
                    break;
                case HouseConstants.MODE_BEG_SELL:
                    holder.tvItemHouseBegListPriceTitle.setText("期望售价：");
                    break;
                default:
                    break;
            }
            // String.valueOf makes the price into text, so setText never treats it as a resource
            // id.
            holder.tvItemHouseBegListPrice.setText(String.valueOf(entity.price));
            holder.tvItemHouseBegListPriceUnit.setText(entity.unit);
        }
    }

    @Override
    protected int onCreateLayoutResId(ViewGroup parent) {
        // Row layout whose view ids are bound in HouseBegListViewHolder.
        return R.layout.item_house_beg_list;
    }
}
