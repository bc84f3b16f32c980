/*
 * Supplies the thumbnail variant of a home feed row. It creates a holder with one extra picture,
 * names the layout to inflate, and on bind loads the item's first image into that picture at
 * Fresco.loadSmall size. The shared title, hits, time and tag views are not handled in this class.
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
 * Row delegate for an item with one thumbnail beside the title, laid out by listview_item_hot_today_type_image_small.
 */
public class HomeCategoryOneSmallPhotoDelegate extends HomeCategoryBaseDelegate<HomeCategoryOneSmallPhotoDelegate.HomeCategoryOneSmallPhotoViewHolder> {

    /**
     * The extra imageView is bound by the matching _ViewBinding class, after the inherited row
     * views.
     */
    static final class HomeCategoryOneSmallPhotoViewHolder extends HomeCategoryBaseViewHolder {
        @BindView(R.id.imageView)
        SimpleDraweeView imageView;

        public HomeCategoryOneSmallPhotoViewHolder(View itemView) {
            super(itemView);
        }
    }

    public HomeCategoryOneSmallPhotoDelegate(Context context, List<ReadHistory> historyList) {
        super(context, historyList);
    }

    @Override
    protected BaseRecyclerViewHolder onCreateChildViewHolder(View itemView) {
        return new HomeCategoryOneSmallPhotoViewHolder(itemView);
    }

    @Override
    protected int onCreateLayoutResId(ViewGroup parent) {
        return R.layout.listview_item_hot_today_type_image_small;
    }

    @Override
    protected void onBindHomeViewHolder(BaseRecyclerAdapter adapter, HomeCategoryOneSmallPhotoViewHolder holder, int position) {
        // Casting without a check means this delegate only works for positions whose adapter item
        // is a HotItem; anything else throws ClassCastException.
        HotTodayEntity.HotItem hotItem = (HotTodayEntity.HotItem) adapter.getItem(position);
        // With a null item or an imgs list that CheckUtil.isValidate rejects, no load is started
        // and the thumbnail stays as it was; extra images beyond the first are ignored.
        if (hotItem != null && CheckUtil.isValidate(hotItem.imgs)) {
            Fresco.loadSmall(holder.imageView, hotItem.imgs.get(0).pic);
        }
    }
}
