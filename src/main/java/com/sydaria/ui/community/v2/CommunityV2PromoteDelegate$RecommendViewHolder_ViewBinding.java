/*
 * Binds the two views of one recommendation item into its holder and clears them again on unbind.
 * The first unbind nulls the target, so calling unbind again throws.
 */
package com.sydaria.ui.community.v2;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;

public final class CommunityV2PromoteDelegate$RecommendViewHolder_ViewBinding implements Unbinder {
  private CommunityV2PromoteDelegate.RecommendViewHolder target;

  @UiThread
  public CommunityV2PromoteDelegate$RecommendViewHolder_ViewBinding(CommunityV2PromoteDelegate.RecommendViewHolder target, View source) {
    this.target = target;

    // Both views are required, so a layout missing either id, or holding the wrong widget type for
    // it, fails when the holder is created.
    target.ivItemRecommendIcon = Utils.findRequiredViewAsType(source, R.id.iv_item_recommend_icon, "field 'ivItemRecommendIcon'", SimpleDraweeView.class);
    target.tvItemRecommendTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_recommend_title, "field 'tvItemRecommendTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CommunityV2PromoteDelegate.RecommendViewHolder target = this.target;
    // A null target means this binding was already undone, and a repeated call is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemRecommendIcon = null;
    target.tvItemRecommendTitle = null;
  }
}
