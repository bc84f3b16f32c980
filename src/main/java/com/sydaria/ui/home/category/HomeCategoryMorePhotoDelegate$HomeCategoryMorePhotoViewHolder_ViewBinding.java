/*
 * Binds the three image views of the more-photo holder on top of the base holder binding, and
 * releases them again. The constructor lets the superclass bind the shared views first, then
 * fetches each required view by id and type. unbind nulls these three fields before calling
 * super.unbind, so a second call throws because target is already null.
 */
package com.sydaria.ui.home.category;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;

public final class HomeCategoryMorePhotoDelegate$HomeCategoryMorePhotoViewHolder_ViewBinding extends HomeCategoryBaseViewHolder_ViewBinding {
  private HomeCategoryMorePhotoDelegate.HomeCategoryMorePhotoViewHolder target;

  @UiThread
  public HomeCategoryMorePhotoDelegate$HomeCategoryMorePhotoViewHolder_ViewBinding(HomeCategoryMorePhotoDelegate.HomeCategoryMorePhotoViewHolder target,
      View source) {
    super(target, source);
    this.target = target;

    // findRequiredViewAsType fails on a missing or wrongly typed view, and its message names the
    // field.
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", SimpleDraweeView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", SimpleDraweeView.class);
    target.imageView3 = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'imageView3'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    HomeCategoryMorePhotoDelegate.HomeCategoryMorePhotoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;

    super.unbind();
  }
}
