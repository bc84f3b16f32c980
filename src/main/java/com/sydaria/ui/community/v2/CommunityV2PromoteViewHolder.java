/*
 * Holds the views of one recommendation row: the row title and the nested list of recommendation
 * cards. Its generated binding fills both fields.
 */
package com.sydaria.ui.community.v2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.sydaria.R;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;

/**
 * @description:动态社区首页官方推荐ViewHolder
 */
class CommunityV2PromoteViewHolder extends BaseRecyclerViewHolder {
    @BindView(R.id.tv_community_v2_promote_title)
    TextView tvCommunityV2PromoteTitle;
    /**
     * This nested list gets its layout, spacing and adapter from the delegate on every bind.
     */
    @BindView(R.id.rv_community_v2_promote_list)
    RecyclerView rvCommunityV2PromoteList;

    CommunityV2PromoteViewHolder(View itemView) {
        super(itemView);
    }
}
