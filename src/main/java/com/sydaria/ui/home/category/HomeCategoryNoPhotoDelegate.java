/*
 * Supplies the text-only home row: it inflates the no-image layout and creates a holder that adds
 * no views of its own over the base holder.
 */
package com.sydaria.ui.home.category;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sydaria.R;
import com.sydaria.sqlite.model.ReadHistory;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;

import java.util.List;

public class HomeCategoryNoPhotoDelegate extends HomeCategoryBaseDelegate<HomeCategoryNoPhotoDelegate.HomeCategoryNoPhotoViewHolder> {

    static class HomeCategoryNoPhotoViewHolder extends HomeCategoryBaseViewHolder {

        public HomeCategoryNoPhotoViewHolder(View itemView) {
            super(itemView);
        }
    }

    public HomeCategoryNoPhotoDelegate(Context context, List<ReadHistory> historyList) {
        super(context, historyList);
    }

    @Override
    protected BaseRecyclerViewHolder onCreateChildViewHolder(View itemView) {
        return new HomeCategoryNoPhotoViewHolder(itemView);
    }

    @Override
    protected int onCreateLayoutResId(ViewGroup parent) {
        return R.layout.listview_item_hot_today_type_no_image;
    }

    @Override
    protected void onBindHomeViewHolder(BaseRecyclerAdapter adapter, HomeCategoryNoPhotoViewHolder homeViewHolder, int position) {

    }
}
