/*
 * Supplies one kind of home feed row: a holder that adds a picture to the shared row views, the
 * layout to inflate for it, and a bind step. The bind step loads the item's first image into that
 * picture at Fresco.loadMiddle size. These overrides touch only the picture; the shared views are
 * handled elsewhere.
 */
package com.sydaria.ui.home.category;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.bean.home.HotTodayEntity;
import com.sydaria.sqlite.model.ReadHistory;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;
import com.sydaria.utils.Fresco;

import java.util.List;

/**
 * Row delegate for an item with one wide picture under the title, laid out by listview_item_hot_today_type_image_big.
 */
public class HomeCategoryOneBigPhotoDelegate extends HomeCategoryBaseDelegate<HomeCategoryOneBigPhotoDelegate.HomeCategoryOneBigPhotoViewHolder> {

    /**
     * Its picture field is filled by the matching _ViewBinding class, after the base holder's five
     * views.
     */
    static final class HomeCategoryOneBigPhotoViewHolder extends HomeCategoryBaseViewHolder {
        @BindView(R.id.big_imageView)
        SimpleDraweeView imageView;

        public HomeCategoryOneBigPhotoViewHolder(View itemView) {
            super(itemView);
        }
    }

    public HomeCategoryOneBigPhotoDelegate(Context context, List<ReadHistory> historyList) {
        super(context, historyList);
    }

    @Override
    protected BaseRecyclerViewHolder onCreateChildViewHolder(View itemView) {
        return new HomeCategoryOneBigPhotoViewHolder(itemView);
    }

    @Override
    protected int onCreateLayoutResId(ViewGroup parent) {
        return R.layout.listview_item_hot_today_type_image_big;
    }

    @Override
    protected void onBindHomeViewHolder(BaseRecyclerAdapter adapter, HomeCategoryOneBigPhotoViewHolder holder, int position) {
        // The adapter item is cast without a check, so any other item type at this position throws
        // ClassCastException.
        HotTodayEntity.HotItem hotItem = (HotTodayEntity.HotItem) adapter.getItem(position);
        // If the item is null or CheckUtil.isValidate rejects imgs, nothing is loaded and the
        // picture keeps what it showed before; only imgs.get(0) is ever used.
        if (hotItem != null && CheckUtil.isValidate(hotItem.imgs)) {
            Fresco.loadMiddle(holder.imageView, hotItem.imgs.get(0).pic);
        }
    }
}
