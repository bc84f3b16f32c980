/*
 * Renders a recommendation block in the home list as a titled header row above a nested vertical
 * list. For each bound HotItem, onBindChildViewHolder builds a fresh child adapter whose delegate
 * depends on showType: 4 shows plain titles with red styling, and 5 shows person rows with
 * circular avatars, green styling and side margins. Clicking a child opens its url and reports a
 * view count; clicking the header opens the block's own url, and the header is hidden when there
 * is none. The person margin decoration is one shared instance that each bind removes before it
 * may add it again.
 */
package com.sydaria.ui.home.category;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.RecommendEntity;
import com.sydaria.bean.home.HotTodayEntity;
import com.sydaria.common.UrlParse;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerDelegate;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.apicounter.ApiCounter;
import com.sydaria.utils.apicounter.ApiViewHomeStrategy;
import com.sydaria.widget.BaseRecyclerListDelegate;
import com.sydaria.widget.BaseRecyclerListViewHolder;

import java.util.List;

/**
 * Unlike the category delegates, this one extends BaseRecyclerDelegate directly and takes no
 * history list.
 */
public class HomeCategoryRecommendDelegate extends BaseRecyclerDelegate<HomeCategoryRecommendDelegate.HomeCategoryRecommendViewHolder> {

    static final class HomeCategoryRecommendViewHolder extends BaseRecyclerViewHolder {

        @BindView(R.id.rv_item_home_category_recommend)
        RecyclerView rvItemHomeCategoryRecommend;
        @BindView(R.id.tv_item_home_category_recommend_title)
        TextView tvItemHomeCategoryRecommendTitle;
        @BindView(R.id.rl_item_home_category_recommend)
        RelativeLayout rlItemHomeCategoryRecommend;
        @BindView(R.id.iv_item_home_category_recommend_indicator)
        ImageView ivIndicator;

        public HomeCategoryRecommendViewHolder(View itemView) {
            super(itemView);
        }

    }

    static final class HomeCategoryRecommendPersonViewHolder extends BaseRecyclerViewHolder {

        @BindView(R.id.iv_item_home_category_recommend_person_avatar)
        SimpleDraweeView ivItemHomeCategoryRecommendPersonAvatar;
        @BindView(R.id.tv_item_home_category_recommend_person_name)
        TextView tvItemHomeCategoryRecommendPersonName;
        @BindView(R.id.tv_item_home_category_recommend_person_sign)
        TextView tvItemHomeCategoryRecommendPersonSign;

        public HomeCategoryRecommendPersonViewHolder(View itemView) {
            super(itemView);
        }

    }

    private Context mContext;
    /**
     * Horizontal margin of each person row: 12dp converted once to pixels in the constructor. For
     * example, where dip2px maps 1dp to 3px, this gives 36px on each side.
     */
    private final int mDecorationMargin;
    /**
     * A single decoration shared by every bind. It adds the margin to the left and right of each
     * child and nothing above or below, so rows stack without gaps.
     */
    private final RecyclerView.ItemDecoration mPersonDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(mDecorationMargin, 0, mDecorationMargin, 0);
        }
    };

    public HomeCategoryRecommendDelegate(Context context) {
        mContext = context;
        mDecorationMargin = DensityUtil.dip2px(context, 12d);
    }

    @Override
    protected BaseRecyclerViewHolder onCreateChildViewHolder(View itemView) {
        return new HomeCategoryRecommendViewHolder(itemView);
    }

    @Override
    protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, final HomeCategoryRecommendViewHolder homeViewHolder, int position) {
        // A null item skips all binding, leaving the holder showing whatever it last displayed.
        final HotTodayEntity.HotItem hotItem = (HotTodayEntity.HotItem) adapter.getItem(position);
        if (hotItem != null) {
            List<RecommendEntity> list = hotItem.list;
            // Created on each bind so its click handler captures this HotItem, whose showType
            // picks the counter type below.
            BaseRecyclerAdapter childAdapter = new BaseRecyclerAdapter() {
                @Override
                protected void onItemClick(BaseRecyclerAdapter adapter, View itemView, int position) {
                    super.onItemClick(adapter, itemView, position);

                    RecommendEntity item = (RecommendEntity) adapter.getItem(position);
                    if (item != null) {
                        UrlParse.parseUrl(item.url, mContext);
                        // Counter type sent on a child click: showType 4 counts as recommended
                        // content, any other showType as recommended users. Both counts are sent
                        // with the key "home.hot" and the value 1.
                        int type = hotItem.showType == 4 ? ApiViewHomeStrategy.VIEW_HOME_RECOMMEND_CONTENT
                                : ApiViewHomeStrategy.VIEW_HOME_RECOMMEND_USER;
                        ApiCounter.perform(mContext, new ApiViewHomeStrategy(item.url, "home.hot", 1, type));
                    }
                }
            };
            // Removed on every bind before the switch. Without this, rebinding a showType 5 item
            // would add the decoration a second time and RecyclerView would sum both offsets,
            // doubling the margins. A holder reused for showType 4 would also keep them.
            homeViewHolder.rvItemHomeCategoryRecommend.removeItemDecoration(mPersonDecoration);
            // Only showTypes 4 and 5 are handled. Any other value adds no delegate to the child
            // adapter and leaves the title colour and indicator as the holder last had them.
            switch (hotItem.showType) {
                case 4:
                    homeViewHolder.tvItemHomeCategoryRecommendTitle.setBackgroundColor(mContext.getResources().getColor(R.color.color_fd605b_red));
                    homeViewHolder.ivIndicator.setImageResource(R.drawable.ic_home_recommend_red);
                    // Reuses the shared list-row delegate and sets only its title, from the
                    // entry's subject.
                    childAdapter.addDelegate(new BaseRecyclerListDelegate(0) {
                        @Override
                        protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, BaseRecyclerListViewHolder holder, int position) {
                            RecommendEntity item = (RecommendEntity) adapter.getItem(position);
                            if (item != null) {
                                holder.tvTitle.setText(item.subject);
                            }
                        }
                    });
                    break;
                case 5:
                    homeViewHolder.tvItemHomeCategoryRecommendTitle.setBackgroundColor(mContext.getResources().getColor(R.color.color_69d57f_green));
                    homeViewHolder.ivIndicator.setImageResource(R.drawable.ic_home_recommend_green);
                    // Person rows get the margin decoration, added after the unconditional removal
                    // above so it is present exactly once.
                    childAdapter.addDelegate(new HomeCategoryRecommendPersonDelegate(mContext));
                    homeViewHolder.rvItemHomeCategoryRecommend.addItemDecoration(mPersonDecoration);
                    break;
            }
            // The layout manager is replaced on every bind as well; LinearLayoutManager lays the
            // child list out vertically by default.
            homeViewHolder.rvItemHomeCategoryRecommend.setAdapter(childAdapter);
            homeViewHolder.rvItemHomeCategoryRecommend.setLayoutManager(new LinearLayoutManager(mContext));
            // The child list holds the item's RecommendEntity entries; the child click handler and
            // both child delegates read them back through getItem.
            childAdapter.setData(list);
            homeViewHolder.tvItemHomeCategoryRecommendTitle.setText(hotItem.subject);

            // The header row is shown and clickable only when the item has a url. With an empty or
            // null url it is GONE, so its older listener cannot fire.
            if (!TextUtils.isEmpty(hotItem.url)) {
                homeViewHolder.rlItemHomeCategoryRecommend.setVisibility(View.VISIBLE);
                homeViewHolder.rlItemHomeCategoryRecommend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the captured hotItem, so the click opens the url of the item that
                        // was bound when this listener was set.
                        UrlParse.parseUrl(hotItem.url, mContext);
                    }
                });
            } else {
                homeViewHolder.rlItemHomeCategoryRecommend.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int onCreateLayoutResId(ViewGroup parent) {
        return R.layout.item_home_category_recommend;
    }

    /**
     * Binds one person entry: a circular avatar from the first image, the subject as the name and
     * the description as the signature. An entry without images leaves the avatar untouched, so a
     * reused row may keep the previous avatar.
     */
    private final static class HomeCategoryRecommendPersonDelegate extends BaseRecyclerDelegate<HomeCategoryRecommendPersonViewHolder> {

        private final int mWidth;
        private final int mHeight;

        HomeCategoryRecommendPersonDelegate(Context context) {
            // The avatar is requested as a 46dp square; the width simply copies the height.
            mHeight = DensityUtil.dip2px(context, 46);
            mWidth = mHeight;
        }

        @Override
        protected BaseRecyclerViewHolder onCreateChildViewHolder(View itemView) {
            return new HomeCategoryRecommendPersonViewHolder(itemView);
        }

        @Override
        protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, HomeCategoryRecommendPersonViewHolder holder, int position) {
            RecommendEntity item = (RecommendEntity) adapter.getItem(position);
            if (item != null) {
                if (item.imgs != null && item.imgs.size() > 0) {
                    Fresco.loadAsCircle(holder.ivItemHomeCategoryRecommendPersonAvatar, item.imgs.get(0), mWidth, mHeight);
                }
                holder.tvItemHomeCategoryRecommendPersonName.setText(item.subject);
                holder.tvItemHomeCategoryRecommendPersonSign.setText(item.description);
            }
        }

        @Override
        protected int onCreateLayoutResId(ViewGroup parent) {
            return R.layout.item_home_category_recommend_person;
        }
    }

}
