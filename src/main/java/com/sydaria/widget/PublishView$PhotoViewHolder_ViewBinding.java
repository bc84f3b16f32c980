/*
 * Butter Knife binding for `PublishView.PhotoViewHolder`: the constructor finds the holder's photo
 * view and remove button in the item view and assigns them to its fields. A missing id or a view
 * of the wrong type makes the lookup throw. `unbind` clears both fields and drops the target.
 */
package com.sydaria.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;

public final class PublishView$PhotoViewHolder_ViewBinding implements Unbinder {
  private PublishView.PhotoViewHolder target;

  @UiThread
  public PublishView$PhotoViewHolder_ViewBinding(PublishView.PhotoViewHolder target, View source) {
    this.target = target;

    target.ivListItemPhotoInputView = Utils.findRequiredViewAsType(source, R.id.iv_list_item_photo_input_view, "field 'ivListItemPhotoInputView'", SimpleDraweeView.class);
    target.ibtnListItemPhotoInputView = Utils.findRequiredViewAsType(source, R.id.ibtn_list_item_photo_input_view, "field 'ibtnListItemPhotoInputView'", ImageButton.class);
  }

  @Override
  public void unbind() {
    PublishView.PhotoViewHolder target = this.target;
    // The target is set to null after the first unbind, so any second call fails here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivListItemPhotoInputView = null;
    target.ibtnListItemPhotoInputView = null;
  }
}
