/*
 * Draws the community home's official recommendation row. For each item it shows a title and a
 * horizontal list of recommendations. Every bind builds a new inner adapter that uses
 * RecommendDelegate for the cells. The bind also gives the list a horizontal layout and one item
 * spacing shared by all rows of this delegate. A tap on a cell opens that cell's url and records
 * the tap through ApiCounter.
 */
package com.sydaria.ui.community.v2;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.RecommendEntity;
import com.sydaria.common.UrlParse;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerDelegate;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.apicounter.ApiCommunityStrategy;
import com.sydaria.utils.apicounter.ApiCounter;

/**
 * @description:动态社区首页官方推荐列表适配器
 */
class CommunityV2PromoteDelegate extends BaseRecyclerDelegate<CommunityV2PromoteViewHolder> {
    private Context mContext;
    /**
     * Space in pixels added on both the left and the right of each inner item, derived from 5 dp.
     */
    private final int mMarginLeft;
    /**
     * A single decoration shared by every row this delegate binds, created on first bind.
     */
    private RecyclerView.ItemDecoration mItemDecoration;

    CommunityV2PromoteDelegate(Context context) {
        mContext = context;
        int MARGIN_LEFT = 5;
        mMarginLeft = DensityUtil.dip2px(context, MARGIN_LEFT);
    }

    @Override
    protected int onCreateLayoutResId(ViewGroup parent) {
        return R.layout.item_community_header_promote;
    }

    @Override
    protected BaseRecyclerViewHolder onCreateChildViewHolder(View itemView) {
        return new CommunityV2PromoteViewHolder(itemView);
    }

    @Override
    protected void onBindChildViewHolder(BaseRecyclerAdapter adapter,
                                         CommunityV2PromoteViewHolder holder, int position) {
        // A null item leaves the row untouched, so a recycled row keeps its old title and list.
        final RecommendEntity entity = (RecommendEntity) adapter.getItem(position);
        if (entity != null) {
            holder.tvCommunityV2PromoteTitle.setText(entity.subject);
            // A fresh adapter is built on every bind. A click on an item opens that item's
            // url and reports it with the fixed tag 13.
            final BaseRecyclerAdapter subAdapter =
                    new BaseRecyclerAdapter(new RecommendDelegate(mContext)) {
                        @Override
                        protected void onItemClick(BaseRecyclerAdapter recyclerAdapter, View itemView,
                                                   int position) {
                            // The base click handling runs first, then the item's url is opened
                            // and the tap is reported.
                            super.onItemClick(recyclerAdapter, itemView, position);
                            RecommendEntity item = (RecommendEntity) recyclerAdapter.getItem(position);
                            UrlParse.parseUrl(item.url, CommunityV2PromoteDelegate.this.mContext);
                            ApiCounter.perform(CommunityV2PromoteDelegate.this.mContext,
                                    new ApiCommunityStrategy(item.url,
                                            new int[]{ApiCommunityStrategy.ACTION_COMMUNITY_RECOMMEND}));
                        }
                    };


            // A new horizontal layout manager is set on each bind, replacing any earlier one on
            // this recycled list.
            holder.rvCommunityV2PromoteList
                    .setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            if (mItemDecoration == null) {
                // Because one decoration instance is shared, it can be found and removed by
                // identity on any row before being added again.
                mItemDecoration = new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                                   RecyclerView.State state) {
                            super.getItemOffsets(outRect, view, parent, state);
                            // For example, at a density where 5 dp is 10 px, each item gets 10 px
                            // on both sides, so two neighbouring cards sit 20 px apart.
                            outRect.set(mMarginLeft, 0, mMarginLeft, 0);
                        }
                    };
            }
            // Removing before adding keeps a recycled list from gaining the same decoration twice
            // and doubling the spacing; removing one that is not attached does nothing.
            holder.rvCommunityV2PromoteList.removeItemDecoration(mItemDecoration);
            holder.rvCommunityV2PromoteList.addItemDecoration(mItemDecoration);
            holder.rvCommunityV2PromoteList.setAdapter(subAdapter);

            // The data is given to the adapter after it is attached to the list, and the list then
            // shows the current item's recommendations.
            subAdapter.setData(entity.list);
        }
    }

    /**
     * Holds the image and title views of one recommendation card; the fields are filled by its
     * generated view binding.
     */
    final static class RecommendViewHolder extends BaseRecyclerViewHolder {
        @BindView(R.id.iv_item_recommend_icon)
        SimpleDraweeView ivItemRecommendIcon;
        @BindView(R.id.tv_item_recommend_title)
        TextView tvItemRecommendTitle;

        public RecommendViewHolder(View itemView) {
            super(itemView);
        }
    }

    public final static class RecommendDelegate extends BaseRecyclerDelegate<RecommendViewHolder> {

        /**
         * Size of the card image in pixels, from 131 dp by 70 dp, passed to every load.
         */
        private final int mWidth;
        private final int mHeight;

        RecommendDelegate(Context context) {
            mWidth = DensityUtil.dip2px(context, 131);
            mHeight = DensityUtil.dip2px(context, 70);
        }

        @Override
        protected int onCreateLayoutResId(ViewGroup parent) {
            return R.layout.item_recommend;
        }

        @Override
        protected BaseRecyclerViewHolder onCreateChildViewHolder(View itemView) {
            return new RecommendViewHolder(itemView);
        }

        @Override
        protected void onBindChildViewHolder(BaseRecyclerAdapter adapter,
                                             RecommendViewHolder holder, int position) {
            RecommendEntity entity = (RecommendEntity) adapter.getItem(position);
            if (entity != null) {
                holder.tvItemRecommendTitle.setText(entity.subject);
                // Only the first image is shown; with no images, no load is made and the image
                // view keeps what it had.
                if (entity.imgs != null && entity.imgs.size() > 0) {
                    Fresco.load(holder.ivItemRecommendIcon, entity.imgs.get(0), mWidth, mHeight);
                }
            }
        }
    }
}
