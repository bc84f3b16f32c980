/*
 * Connects a ReplyDetailActivity.ReplyDetailHeader to the views of an inflated header layout, and
 * later lets them go. The constructor finds each of the nine views by id in source and stores it
 * in the matching field of the header. unbind() sets those same fields back to null, so the header
 * stops holding the views. Every lookup is required, so a missing id or a view of the wrong type
 * fails during construction instead of leaving a field null.
 */
package com.sydaria.ui.detail;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;

public final class ReplyDetailActivity$ReplyDetailHeader_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(). A null here means the bindings were already
   * released.
   */
  private ReplyDetailActivity.ReplyDetailHeader target;

  /**
   * Runs on the UI thread after source has been inflated from the header layout, since each id
   * below must exist inside it.
   */
  @UiThread
  public ReplyDetailActivity$ReplyDetailHeader_ViewBinding(ReplyDetailActivity.ReplyDetailHeader target, View source) {
    this.target = target;

    target.ivHeaderReplyDetailAvatar = Utils.findRequiredViewAsType(source, R.id.iv_header_reply_detail_avatar, "field 'ivHeaderReplyDetailAvatar'", SimpleDraweeView.class);
    target.tvHeaderReplyDetailName = Utils.findRequiredViewAsType(source, R.id.tv_header_reply_detail_name, "field 'tvHeaderReplyDetailName'", TextView.class);
    target.ivHeaderReplyDetailLevel = Utils.findRequiredViewAsType(source, R.id.iv_header_reply_detail_level, "field 'ivHeaderReplyDetailLevel'", SimpleDraweeView.class);
    target.tvHeaderReplyDetailFloor = Utils.findRequiredViewAsType(source, R.id.tv_header_reply_detail_floor, "field 'tvHeaderReplyDetailFloor'", TextView.class);
    target.tvHeaderReplyDetailContent = Utils.findRequiredViewAsType(source, R.id.tv_header_reply_detail_content, "field 'tvHeaderReplyDetailContent'", TextView.class);
    target.tvHeaderReplyDetailTime = Utils.findRequiredViewAsType(source, R.id.tv_header_reply_detail_time, "field 'tvHeaderReplyDetailTime'", TextView.class);
    target.tvHeaderReplyDetailLike = Utils.findRequiredViewAsType(source, R.id.tv_header_reply_detail_like, "field 'tvHeaderReplyDetailLike'", TextView.class);
    target.tvHeaderReplyDetailComment = Utils.findRequiredViewAsType(source, R.id.tv_header_reply_detail_comment, "field 'tvHeaderReplyDetailComment'", TextView.class);
    target.tvHeaderReplyDetailLikeEmpty = Utils.findRequiredViewAsType(source, R.id.tv_header_reply_detail_like_empty, "field 'tvHeaderReplyDetailLikeEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    ReplyDetailActivity.ReplyDetailHeader target = this.target;
    // A second unbind() fails here because the first call already nulled target, so the fields are
    // never cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderReplyDetailAvatar = null;
    target.tvHeaderReplyDetailName = null;
    target.ivHeaderReplyDetailLevel = null;
    target.tvHeaderReplyDetailFloor = null;
    target.tvHeaderReplyDetailContent = null;
    target.tvHeaderReplyDetailTime = null;
    target.tvHeaderReplyDetailLike = null;
    target.tvHeaderReplyDetailComment = null;
    target.tvHeaderReplyDetailLikeEmpty = null;
  }
}
