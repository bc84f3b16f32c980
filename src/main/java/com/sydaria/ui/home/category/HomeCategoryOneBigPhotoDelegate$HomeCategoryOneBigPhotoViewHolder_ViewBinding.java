/*
 * Binds a big-photo row holder in two layers. super resolves the five shared text views, then the
 * required big_imageView is stored as a SimpleDraweeView. unbind clears the picture field first
 * and then lets super clear the rest.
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
public final class HomeCategoryOneBigPhotoDelegate$HomeCategoryOneBigPhotoViewHolder_ViewBinding extends HomeCategoryBaseViewHolder_ViewBinding {
  /**
   * Kept apart from the base binding's reference and typed as the subclass, so the imageView field
   * can be reached.
   */
  private HomeCategoryOneBigPhotoDelegate.HomeCategoryOneBigPhotoViewHolder target;

  @UiThread
  public HomeCategoryOneBigPhotoDelegate$HomeCategoryOneBigPhotoViewHolder_ViewBinding(HomeCategoryOneBigPhotoDelegate.HomeCategoryOneBigPhotoViewHolder target,
      View source) {
    super(target, source);
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.big_imageView, "field 'imageView'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    HomeCategoryOneBigPhotoDelegate.HomeCategoryOneBigPhotoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;

    super.unbind();
  }
}
