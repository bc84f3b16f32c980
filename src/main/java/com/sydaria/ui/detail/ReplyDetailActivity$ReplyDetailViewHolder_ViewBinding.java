/*
 * Connects a ReplyDetailActivity.ReplyDetailViewHolder to the four views of one list row, and
 * releases them again. The constructor stores each required view found in source and fails if one
 * is missing or has the wrong type. unbind() nulls the same four fields.
 */
package com.sydaria.ui.detail;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;

public final class ReplyDetailActivity$ReplyDetailViewHolder_ViewBinding implements Unbinder {
  private ReplyDetailActivity.ReplyDetailViewHolder target;

  @UiThread
  public ReplyDetailActivity$ReplyDetailViewHolder_ViewBinding(ReplyDetailActivity.ReplyDetailViewHolder target,
      View source) {
    this.target = target;

    target.tvItemReplyDetail = Utils.findRequiredViewAsType(source, R.id.tv_item_reply_detail, "field 'tvItemReplyDetail'", TextView.class);
    target.ivItemReplyDetailAvatar = Utils.findRequiredViewAsType(source, R.id.iv_item_reply_detail_avatar, "field 'ivItemReplyDetailAvatar'", SimpleDraweeView.class);
    target.tvItemReplyDetailName = Utils.findRequiredViewAsType(source, R.id.tv_item_reply_detail_name, "field 'tvItemReplyDetailName'", TextView.class);
    target.tvItemReplyDetailTime = Utils.findRequiredViewAsType(source, R.id.tv_item_reply_detail_time, "field 'tvItemReplyDetailTime'", TextView.class);
  }

  @Override
  public void unbind() {
    ReplyDetailActivity.ReplyDetailViewHolder target = this.target;
    // Calling unbind() twice fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemReplyDetail = null;
    target.ivItemReplyDetailAvatar = null;
    target.tvItemReplyDetailName = null;
    target.tvItemReplyDetailTime = null;
  }
}
