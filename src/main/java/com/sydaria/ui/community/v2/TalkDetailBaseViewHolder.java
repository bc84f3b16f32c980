/*
 * Holds the eight views shared by all post rows, injected by ButterKnife from the ids in
 * @BindView. The fields are package-private, so TalkDetailBaseViewHolder_ViewBinding can assign
 * them and the delegates in this package can read them. Subclasses add their own image views on
 * top.
 */
package com.sydaria.ui.community.v2;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;
import com.sydaria.widget.DrawableCenterTextView;

class TalkDetailBaseViewHolder extends BaseRecyclerViewHolder {

    @BindView(R.id.iv_item_common_plate_top_avatar)
    SimpleDraweeView ivItemCommonPlateTopAvatar;
    @BindView(R.id.tv_item_common_plate_top_name)
    TextView tvItemCommonPlateTopName;
    @BindView(R.id.iv_item_common_plate_top_level)
    SimpleDraweeView ivItemCommonPlateTopLevel;
    @BindView(R.id.tv_item_common_plate_top_title)
    TextView tvItemCommonPlateTopTitle;

    @BindView(R.id.tv_item_common_plate_bottom_zans)
    DrawableCenterTextView tvItemCommonPlateBottomZans;
    @BindView(R.id.tv_item_common_plate_bottom_replies)
    DrawableCenterTextView tvItemCommonPlateBottomReplies;
    @BindView(R.id.tv_item_common_plate_bottom_time)
    TextView tvItemCommonPlateBottomTime;
    @BindView(R.id.tv_item_common_plate_bottom_location)
    TextView tvItemCommonPlateBottomLocation;
    TalkDetailBaseViewHolder(View itemView) {
        super(itemView);
    }
}
