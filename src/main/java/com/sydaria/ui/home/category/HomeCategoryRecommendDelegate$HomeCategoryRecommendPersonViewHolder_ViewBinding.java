/*
 * Binds the avatar, name and signature views of one recommended-person row to its holder, and
 * clears them again. Unlike the more-photo binding, it implements Unbinder directly and has no
 * superclass binding to call. Each view must exist with the given id and type, or construction
 * fails with a message naming the field.
 */
package com.sydaria.ui.home.category;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;

public final class HomeCategoryRecommendDelegate$HomeCategoryRecommendPersonViewHolder_ViewBinding implements Unbinder {
  private HomeCategoryRecommendDelegate.HomeCategoryRecommendPersonViewHolder target;

  @UiThread
  public HomeCategoryRecommendDelegate$HomeCategoryRecommendPersonViewHolder_ViewBinding(
      HomeCategoryRecommendDelegate.HomeCategoryRecommendPersonViewHolder target, View source) {
    this.target = target;

    // The avatar is a SimpleDraweeView, so the person delegate can load a circular image into it.
    target.ivItemHomeCategoryRecommendPersonAvatar = Utils.findRequiredViewAsType(source, R.id.iv_item_home_category_recommend_person_avatar, "field 'ivItemHomeCategoryRecommendPersonAvatar'", SimpleDraweeView.class);
    target.tvItemHomeCategoryRecommendPersonName = Utils.findRequiredViewAsType(source, R.id.tv_item_home_category_recommend_person_name, "field 'tvItemHomeCategoryRecommendPersonName'", TextView.class);
    target.tvItemHomeCategoryRecommendPersonSign = Utils.findRequiredViewAsType(source, R.id.tv_item_home_category_recommend_person_sign, "field 'tvItemHomeCategoryRecommendPersonSign'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeCategoryRecommendDelegate.HomeCategoryRecommendPersonViewHolder target = this.target;
    // target also serves as the bound flag: the first unbind nulls it, so a second call throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemHomeCategoryRecommendPersonAvatar = null;
    target.tvItemHomeCategoryRecommendPersonName = null;
    target.tvItemHomeCategoryRecommendPersonSign = null;
  }
}
