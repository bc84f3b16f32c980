/*
 * Binds the four views of a recommendation block (its inner list, title, header row and indicator
 * icon) to the holder, and releases them on unbind. It implements Unbinder directly with no
 * superclass. Every lookup is required, so a layout that lacks any of these ids, or holds a
 * different view type, fails at construction.
 */
package com.sydaria.ui.home.category;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;

public final class HomeCategoryRecommendDelegate$HomeCategoryRecommendViewHolder_ViewBinding implements Unbinder {
  private HomeCategoryRecommendDelegate.HomeCategoryRecommendViewHolder target;

  @UiThread
  public HomeCategoryRecommendDelegate$HomeCategoryRecommendViewHolder_ViewBinding(
      HomeCategoryRecommendDelegate.HomeCategoryRecommendViewHolder target, View source) {
    this.target = target;

    target.rvItemHomeCategoryRecommend = Utils.findRequiredViewAsType(source, R.id.rv_item_home_category_recommend, "field 'rvItemHomeCategoryRecommend'", RecyclerView.class);
    target.tvItemHomeCategoryRecommendTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_home_category_recommend_title, "field 'tvItemHomeCategoryRecommendTitle'", TextView.class);
    target.rlItemHomeCategoryRecommend = Utils.findRequiredViewAsType(source, R.id.rl_item_home_category_recommend, "field 'rlItemHomeCategoryRecommend'", RelativeLayout.class);
    // The field name ivIndicator differs from its resource id, so any error message names the
    // field rather than the id.
    target.ivIndicator = Utils.findRequiredViewAsType(source, R.id.iv_item_home_category_recommend_indicator, "field 'ivIndicator'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeCategoryRecommendDelegate.HomeCategoryRecommendViewHolder target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvItemHomeCategoryRecommend = null;
    target.tvItemHomeCategoryRecommendTitle = null;
    target.rlItemHomeCategoryRecommend = null;
    target.ivIndicator = null;
  }
}
