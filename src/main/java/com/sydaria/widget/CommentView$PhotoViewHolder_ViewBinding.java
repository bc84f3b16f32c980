/*
 * Binds the two child views of a photo list row into the fields of a `CommentView.PhotoViewHolder`
 * and clears them again. The constructor looks up each view by id in `source` and stores it in
 * `target`. `unbind` nulls the fields and may be called only once.
 */
package com.sydaria.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;

public final class CommentView$PhotoViewHolder_ViewBinding implements Unbinder {
  private CommentView.PhotoViewHolder target;

  @UiThread
  public CommentView$PhotoViewHolder_ViewBinding(CommentView.PhotoViewHolder target, View source) {
    this.target = target;

    target.ivListItemPhotoInputView = Utils.findRequiredViewAsType(source, R.id.iv_list_item_photo_input_view, "field 'ivListItemPhotoInputView'", SimpleDraweeView.class);
    target.ibtnListItemPhotoInputView = Utils.findRequiredViewAsType(source, R.id.ibtn_list_item_photo_input_view, "field 'ibtnListItemPhotoInputView'", ImageButton.class);
  }

  @Override
  public void unbind() {
    CommentView.PhotoViewHolder target = this.target;
    // A second `unbind` finds `target` already null and throws, so each binding can be cleared
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivListItemPhotoInputView = null;
    target.ibtnListItemPhotoInputView = null;
  }
}
