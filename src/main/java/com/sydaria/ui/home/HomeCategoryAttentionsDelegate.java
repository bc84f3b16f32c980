/*
 * Binds each community circle item in a recycler list to a square icon view built in code, with no
 * layout file. The 25dp side is converted to pixels once in the constructor. That same value sizes
 * the view in onCreateLayout and is passed to Fresco as the load size in onBindChildViewHolder.
 */
package com.sydaria.ui.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.community.CircleEntity;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerDelegate;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;
import com.sydaria.utils.Fresco;

/**
 * 主界面话题 建
 */

class HomeCategoryAttentionsDelegate extends BaseRecyclerDelegate<HomeCategoryAttentionsDelegate.HomeCategoryAttentionsViewHolder> {

    private int targetWidth;

    HomeCategoryAttentionsDelegate(Context context) {
        targetWidth = DensityUtil.dip2px(context, 25);
    }

    @Override
    protected BaseRecyclerViewHolder onCreateChildViewHolder(View itemView) {
        return new HomeCategoryAttentionsViewHolder(itemView);
    }

    @Override
    protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, HomeCategoryAttentionsViewHolder holder, int position) {
        // The adapter item is cast to CircleEntity.Quan, so this delegate must only be registered
        // for positions that hold that type.
        CircleEntity.Quan item = (CircleEntity.Quan) adapter.getItem(position);
        Fresco.load(holder.ivAttention, item.icon, targetWidth, targetWidth);
    }

    @Override
    protected int onCreateLayoutResId(ViewGroup parent) {
        // No layout resource is supplied; onCreateLayout below builds the item view in code.
        return 0;
    }

    @Override
    protected View onCreateLayout(ViewGroup parent) {
        SimpleDraweeView iv = new SimpleDraweeView(parent.getContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(targetWidth, targetWidth);
        iv.setLayoutParams(params);
        return iv;
    }

    static final class HomeCategoryAttentionsViewHolder extends BaseRecyclerViewHolder {

        SimpleDraweeView ivAttention;

        public HomeCategoryAttentionsViewHolder(View itemView) {
            super(itemView);
            // The item view itself is the image, since onCreateLayout returns a bare
            // SimpleDraweeView.
            ivAttention = (SimpleDraweeView) itemView;
        }
    }
}
