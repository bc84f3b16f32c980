/*
 * Binds one comment row in a recycler list: circular avatar, author name, optional level badge,
 * author tag, relative post time, rich-text content and a floor label such as "25楼". Each bind
 * reads the adapter's item at the position through DetailCommentItemInterface. The floor number
 * comes from the mode, page and total count set through the setters. Those values should be set
 * before rows are bound, or the adapter refreshed after changing them. Tapping the avatar or the
 * name opens the commenter's personal page through UIHelper.toPersonal.
 */
package com.sydaria.ui.community.fishcircle;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerDelegate;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;
import com.sydaria.utils.Fresco;

public class DetailCommentDelegate extends BaseRecyclerDelegate<DetailCommentViewHolder> {
    /**
     * Comments per page, used to offset floor numbers when a page is set: page 3 starts counting
     * at floor 21.
     */
    private static final int PAGE_COUNT = 10;

    private Context mContext;
    /**
     * Avatar size in pixels, 26dp converted for the screen density and used as both width and
     * height.
     */
    private final int mWidth;
    /**
     * Level badge is requested at 128dp by 34dp, converted to pixels.
     */
    private final int mLevelHeight;
    private final int mLevelWidth;
    // 0: ascending floors, 2: descending floors
    private int mDetailMode = 0;
    /**
     * 1-based page number; zero or below means floors are counted from the first row with no
     * offset.
     */
    private int mCurrentPageForGoto;
    /**
     * Total number of comments, needed to count floors downward in descending mode.
     */
    private int mTotalCount;

    public DetailCommentDelegate(Context context) {
        mContext = context;
        mWidth = DensityUtil.dip2px(context, 26);
        mLevelHeight = DensityUtil.dip2px(context, 34);
        mLevelWidth = DensityUtil.dip2px(context, 128);
    }

    @Override
    protected BaseRecyclerViewHolder onCreateChildViewHolder(View view) {
        return new DetailCommentViewHolder(view);
    }

    @Override
    protected int onCreateLayoutResId(ViewGroup viewGroup) {
        return R.layout.item_fish_circle_detail_comment;
    }

    @Override
    protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, DetailCommentViewHolder holder, int position) {
        // The adapter item must implement DetailCommentItemInterface or the cast throws; a null
        // item binds nothing and leaves the row's views as they were.
        DetailCommentItemInterface item = (DetailCommentItemInterface) adapter.getItem(position);
        if(item != null) {
            Fresco.loadAsCircle(holder.ivFishCircleDetailCommentAvatar, item.getAvatar(), mWidth, mWidth);
            holder.tvFishCircleDetailCommentName.setText(item.getAuthor());
            if (!TextUtils.isEmpty(item.getLevel())) {
                holder.ivFishCircleDetailCommentLevel.setVisibility(View.VISIBLE);
                Fresco.load(holder.ivFishCircleDetailCommentLevel, item.getLevel(), mLevelWidth, mLevelHeight);
            } else {
                // INVISIBLE keeps the badge's space in the layout when there is no level image.
                holder.ivFishCircleDetailCommentLevel.setVisibility(View.INVISIBLE);
            }
            holder.tvFishCircleDetailCommentTime.setText(StringUtils.friendly_time(item.getPostDate()));
            // A fresh listener on every bind captures the current item, so a recycled row opens
            // the right author.
            holder.ivFishCircleDetailCommentAvatar.setOnClickListener(new OnViewClicked(mContext, item));
            holder.tvFishCircleDetailCommentName.setOnClickListener(new OnViewClicked(mContext, item));
            if (item.isAuthor()) {
                holder.tvFishCircleDetailCommentAuthor.setVisibility(View.VISIBLE);
            } else {
                holder.tvFishCircleDetailCommentAuthor.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.getContent())) {
                SpanHelper.loadRichText(mContext, holder.tvFishCircleDetailCommentContent, item.getContent());
            } else {
                // Cleared explicitly because a recycled row may still show an earlier comment's
                // text.
                holder.tvFishCircleDetailCommentContent.setText("");
            }
            // Shown again on every bind because the unknown-mode branch below may have hidden it
            // for a previous item.
            holder.tvFishCircleDetailCommentFloor.setVisibility(View.VISIBLE);
            if (mCurrentPageForGoto > 0) {
                // Example with page 3 and position 4: offset is 20, so ascending mode shows "25楼"
                // and descending mode with a total of 50 shows "26楼" (50 - 4 - 20).
                int offset = (mCurrentPageForGoto - 1) * PAGE_COUNT;
                if (mDetailMode == 0) {
                    holder.tvFishCircleDetailCommentFloor.setText((position + 1 + offset) + "楼");
                } else if (mDetailMode == 2) {
                    holder.tvFishCircleDetailCommentFloor
                            .setText((mTotalCount - position - offset) + "楼");
                } else {
                    holder.tvFishCircleDetailCommentFloor.setVisibility(View.GONE);
                }
            } else {
                if (mDetailMode == 0) {
                    holder.tvFishCircleDetailCommentFloor.setText((position + 1) + "楼");
                } else if (mDetailMode == 2) {
                    // Example with a total of 50: position 0 shows "50楼" and position 49 shows
                    // "1楼".
                    holder.tvFishCircleDetailCommentFloor.setText((mTotalCount - position) + "楼");
                }
            }
        }
    }

    public void setCurrentPage(int currentPage) {
        mCurrentPageForGoto = currentPage;
    }

    /**
     * 0 counts floors upward and 2 counts downward; when a page is set, any other value hides the
     * floor label.
     */
    public void setDetailMode(int model) {
        mDetailMode = model;
    }

    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
    }

    /**
     * Click handler holding the context and item captured at bind time; it passes the author id,
     * name, avatar and home URL to the personal page.
     */
    private final class OnViewClicked implements View.OnClickListener {

        private Context context;
        private DetailCommentItemInterface item;

        OnViewClicked(Context context, DetailCommentItemInterface item) {
            this.context = context;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            if(item != null) {
                UIHelper.toPersonal(item.getAuthorId(), item.getAuthor(), item.getAvatar(), item.getHomeUrl(), context);
            }
        }
    }
}
