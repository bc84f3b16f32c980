/*
 * Binds the five views of the three-image row holder out of an inflated item view and later clears
 * them, on top of the base holder's binding. The constructor runs the base binding first so its
 * fields exist, then looks up each view by id and type. A missing view or a view of the wrong
 * class fails at once with an error naming the field. unbind clears this class's fields before
 * handing over to the base unbind, and a second call throws.
 */
package com.sydaria.ui.community.v2;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;

public final class TalkDetailThreeImageDelegate$TalkDetailThreeImageViewHolder_ViewBinding extends TalkDetailBaseViewHolder_ViewBinding {
  /**
   * Held so unbind can reach the holder; set to null there, which is how a repeated unbind is
   * detected.
   */
  private TalkDetailThreeImageDelegate.TalkDetailThreeImageViewHolder target;

  @UiThread
  public TalkDetailThreeImageDelegate$TalkDetailThreeImageViewHolder_ViewBinding(TalkDetailThreeImageDelegate.TalkDetailThreeImageViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // The quoted text only names the field in the error message thrown when the id is absent or
    // the view is not a SimpleDraweeView.
    target.ivItemCommonPlateThreeImage1 = Utils.findRequiredViewAsType(source, R.id.iv_item_common_plate_three_image_1, "field 'ivItemCommonPlateThreeImage1'", SimpleDraweeView.class);
    target.ivItemCommonPlateThreeImage2 = Utils.findRequiredViewAsType(source, R.id.iv_item_common_plate_three_image_2, "field 'ivItemCommonPlateThreeImage2'", SimpleDraweeView.class);
    target.ivItemCommonPlateThreeImage3 = Utils.findRequiredViewAsType(source, R.id.iv_item_common_plate_three_image_3, "field 'ivItemCommonPlateThreeImage3'", SimpleDraweeView.class);
    target.tvItemCommonPlateThreeImageCount = Utils.findRequiredViewAsType(source, R.id.tv_item_common_plate_three_image_count, "field 'tvItemCommonPlateThreeImageCount'", TextView.class);
    // The frame is looked up by the id of the third image's frame, so the holder field controls
    // that whole container.
    target.flItemCommonPlateThreeImage = Utils.findRequiredViewAsType(source, R.id.fl_item_common_plate_three_image_3, "field 'flItemCommonPlateThreeImage'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local first so the field can be nulled before the holder's views are released.
    TalkDetailThreeImageDelegate.TalkDetailThreeImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemCommonPlateThreeImage1 = null;
    target.ivItemCommonPlateThreeImage2 = null;
    target.ivItemCommonPlateThreeImage3 = null;
    target.tvItemCommonPlateThreeImageCount = null;
    target.flItemCommonPlateThreeImage = null;

    super.unbind();
  }
}
