/*
 * Implements Butter Knife's Unbinder for the grid cell holder. The constructor finds the holder's
 * three views in the item view, and unbind clears them again.
 */
package com.sydaria.widget.viewgridpager;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;

public final class ViewGridPagerIconDelegate$ViewGirdPagerIconViewHolder_ViewBinding implements Unbinder {
  private ViewGridPagerIconDelegate.ViewGirdPagerIconViewHolder target;

  @UiThread
  public ViewGridPagerIconDelegate$ViewGirdPagerIconViewHolder_ViewBinding(
      ViewGridPagerIconDelegate.ViewGirdPagerIconViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, and it
    // names the field in the message.
    target.llEnter = Utils.findRequiredViewAsType(source, R.id.ll_item_home_v3_icon_enter, "field 'llEnter'", LinearLayout.class);
    target.ivItemHomeV3IconEnter = Utils.findRequiredViewAsType(source, R.id.iv_item_home_v3_icon_enter, "field 'ivItemHomeV3IconEnter'", SimpleDraweeView.class);
    target.tvItemHomeV3IconEnterTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_home_v3_icon_enter_title, "field 'tvItemHomeV3IconEnterTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ViewGridPagerIconDelegate.ViewGirdPagerIconViewHolder target = this.target;
    // A second unbind call throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llEnter = null;
    target.ivItemHomeV3IconEnter = null;
    target.tvItemHomeV3IconEnterTitle = null;
  }
}
