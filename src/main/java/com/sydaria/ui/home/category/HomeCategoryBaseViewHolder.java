package com.sydaria.ui.home.category;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.sydaria.R;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;

/**
 * The views every home feed row shares: circle label, title, reader count, time and tag.
 */
class HomeCategoryBaseViewHolder extends BaseRecyclerViewHolder {
    @BindView(R.id.show_type)
    TextView showType;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.hits)
    TextView hits;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.tv_hot_today_ad)
    TextView tvAd;

    public HomeCategoryBaseViewHolder(View itemView) {
        super(itemView);
    }
}
