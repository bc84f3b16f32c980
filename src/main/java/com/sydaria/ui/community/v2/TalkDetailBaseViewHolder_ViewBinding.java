/*
 * Performs the ButterKnife view injection for TalkDetailBaseViewHolder. The constructor looks up
 * each of the eight ids in the row view and stores the view in the holder's field, and unbind
 * clears those fields again.
 */
package com.sydaria.ui.community.v2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.widget.DrawableCenterTextView;

public class TalkDetailBaseViewHolder_ViewBinding implements Unbinder {
  private TalkDetailBaseViewHolder target;

  @UiThread
  public TalkDetailBaseViewHolder_ViewBinding(TalkDetailBaseViewHolder target, View source) {
    this.target = target;

    target.ivItemCommonPlateTopAvatar = Utils.findRequiredViewAsType(source, R.id.iv_item_common_plate_top_avatar, "field 'ivItemCommonPlateTopAvatar'", SimpleDraweeView.class);
    target.tvItemCommonPlateTopName = Utils.findRequiredViewAsType(source, R.id.tv_item_common_plate_top_name, "field 'tvItemCommonPlateTopName'", TextView.class);
    target.ivItemCommonPlateTopLevel = Utils.findRequiredViewAsType(source, R.id.iv_item_common_plate_top_level, "field 'ivItemCommonPlateTopLevel'", SimpleDraweeView.class);
    target.tvItemCommonPlateTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_common_plate_top_title, "field 'tvItemCommonPlateTopTitle'", TextView.class);
    target.tvItemCommonPlateBottomZans = Utils.findRequiredViewAsType(source, R.id.tv_item_common_plate_bottom_zans, "field 'tvItemCommonPlateBottomZans'", DrawableCenterTextView.class);
    target.tvItemCommonPlateBottomReplies = Utils.findRequiredViewAsType(source, R.id.tv_item_common_plate_bottom_replies, "field 'tvItemCommonPlateBottomReplies'", DrawableCenterTextView.class);
    target.tvItemCommonPlateBottomTime = Utils.findRequiredViewAsType(source, R.id.tv_item_common_plate_bottom_time, "field 'tvItemCommonPlateBottomTime'", TextView.class);
    target.tvItemCommonPlateBottomLocation = Utils.findRequiredViewAsType(source, R.id.tv_item_common_plate_bottom_location, "field 'tvItemCommonPlateBottomLocation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TalkDetailBaseViewHolder target = this.target;
    // A second unbind on the same binding throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemCommonPlateTopAvatar = null;
    target.tvItemCommonPlateTopName = null;
    target.ivItemCommonPlateTopLevel = null;
    target.tvItemCommonPlateTopTitle = null;
    target.tvItemCommonPlateBottomZans = null;
    target.tvItemCommonPlateBottomReplies = null;
    target.tvItemCommonPlateBottomTime = null;
    target.tvItemCommonPlateBottomLocation = null;
  }
}
