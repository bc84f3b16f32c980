/*
 * Holds the views of one comment row, which DetailCommentDelegate fills in on each bind. The
 * fields carry ButterKnife @BindView ids. DetailCommentViewHolder_ViewBinding assigns them from
 * the row view and sets them back to null on unbind. They are public so the delegate can write to
 * them directly.
 */
package com.sydaria.ui.community.fishcircle;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;

public class DetailCommentViewHolder extends BaseRecyclerViewHolder {

    @BindView(R.id.iv_fish_circle_detail_comment_avatar)
    public SimpleDraweeView ivFishCircleDetailCommentAvatar;
    @BindView(R.id.tv_fish_circle_detail_comment_name)
    public TextView tvFishCircleDetailCommentName;
    @BindView(R.id.iv_fish_circle_detail_comment_level)
    public SimpleDraweeView ivFishCircleDetailCommentLevel;
    @BindView(R.id.tv_fish_circle_detail_comment_author)
    public TextView tvFishCircleDetailCommentAuthor;
    @BindView(R.id.ll_fish_circle_detail_comment)
    public LinearLayout llFishCircleDetailComment;
    @BindView(R.id.tv_fish_circle_detail_comment_content)
    public TextView tvFishCircleDetailCommentContent;
    @BindView(R.id.tv_fish_circle_detail_comment_time)
    public TextView tvFishCircleDetailCommentTime;
    /**
     * Floor label that the delegate numbers or hides depending on its mode and page.
     */
    @BindView(R.id.tv_fish_circle_detail_comment_floor)
    public TextView tvFishCircleDetailCommentFloor;
    /**
     * Typed as plain View, so the binding looks it up without a type check.
     */
    @BindView(R.id.rl_fish_circle_detail_comment_root)
    public View root;

    public DetailCommentViewHolder(View itemView) {
        super(itemView);
    }
}
