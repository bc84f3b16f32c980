/*
 * Extends the base binding with the single image view of the one-image holder. The constructor
 * lets the base bind the eight shared views first, then binds the image. unbind clears the image
 * field before super.unbind clears the rest. Each level keeps its own target, so both levels guard
 * against a repeated unbind.
 */
package com.sydaria.ui.community.v2;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;

public final class TalkDetailOneImageDelegate$TalkDetailOneImageViewHolder_ViewBinding extends TalkDetailBaseViewHolder_ViewBinding {
  private TalkDetailOneImageDelegate.TalkDetailOneImageViewHolder target;

  @UiThread
  public TalkDetailOneImageDelegate$TalkDetailOneImageViewHolder_ViewBinding(TalkDetailOneImageDelegate.TalkDetailOneImageViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.ivItemCommonOneImage = Utils.findRequiredViewAsType(source, R.id.iv_item_common_one_image, "field 'ivItemCommonOneImage'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    TalkDetailOneImageDelegate.TalkDetailOneImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemCommonOneImage = null;

    super.unbind();
  }
}
