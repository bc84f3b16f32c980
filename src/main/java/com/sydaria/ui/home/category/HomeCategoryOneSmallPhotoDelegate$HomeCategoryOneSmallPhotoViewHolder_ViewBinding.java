/*
 * Binds a small-photo row holder in two layers. super resolves the five shared text views, and
 * then the required imageView id is stored as a SimpleDraweeView. unbind nulls the picture before
 * super clears the shared fields.
 */
package com.sydaria.ui.home.category;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;

/**
 * Binds the picture on top of the views the base holder binding resolves in super.
 */
public final class HomeCategoryOneSmallPhotoDelegate$HomeCategoryOneSmallPhotoViewHolder_ViewBinding extends HomeCategoryBaseViewHolder_ViewBinding {
  /**
   * A separate, subclass-typed reference, so the picture field can be reached and cleared without
   * touching the base binding's own target.
   */
  private HomeCategoryOneSmallPhotoDelegate.HomeCategoryOneSmallPhotoViewHolder target;

  @UiThread
  public HomeCategoryOneSmallPhotoDelegate$HomeCategoryOneSmallPhotoViewHolder_ViewBinding(HomeCategoryOneSmallPhotoDelegate.HomeCategoryOneSmallPhotoViewHolder target,
      View source) {
    super(target, source);
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    HomeCategoryOneSmallPhotoDelegate.HomeCategoryOneSmallPhotoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;

    super.unbind();
  }
}
