/*
 * Binds the two child views of one image tile, the picture and its delete button, into a
 * ReplyImagePickViewHolder by id lookup in the tile's view, and later clears them again; unbind
 * may run only once per binding.
 */
package com.sydaria.widget.reply;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;

public final class ReplyImagePickView$ReplyImagePickViewHolder_ViewBinding implements Unbinder {
  private ReplyImagePickView.ReplyImagePickViewHolder target;

  @UiThread
  public ReplyImagePickView$ReplyImagePickViewHolder_ViewBinding(
      ReplyImagePickView.ReplyImagePickViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing or the view has
    // another type.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_item_reply_image_pick_view, "field 'ivImage'", SimpleDraweeView.class);
    target.ibtnDel = Utils.findRequiredViewAsType(source, R.id.ibtn_item_reply_image_pick_view_del, "field 'ibtnDel'", ImageButton.class);
  }

  @Override
  public void unbind() {
    ReplyImagePickView.ReplyImagePickViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.ibtnDel = null;
  }
}
