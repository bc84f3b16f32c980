/*
 * Fills the two TextView fields of a DetailHotTalkViewHolder from its item view and clears them in
 * unbind. There are no click bindings, so unbind only nulls the fields. A null target marks the
 * binding as used, and a second unbind throws IllegalStateException.
 */
package com.sydaria.ui.detail;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;

public final class DetailHotTalkDelegate$DetailHotTalkViewHolder_ViewBinding implements Unbinder {
  private DetailHotTalkDelegate.DetailHotTalkViewHolder target;

  @UiThread
  public DetailHotTalkDelegate$DetailHotTalkViewHolder_ViewBinding(
      DetailHotTalkDelegate.DetailHotTalkViewHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the item view lacks the id or the view found is
    // not a TextView.
    target.tvItemDetailHotTalkTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_detail_hot_talk_title, "field 'tvItemDetailHotTalkTitle'", TextView.class);
    target.tvItemDetailHotTalkCount = Utils.findRequiredViewAsType(source, R.id.tv_item_detail_hot_talk_count, "field 'tvItemDetailHotTalkCount'", TextView.class);
  }

  @Override
  public void unbind() {
    DetailHotTalkDelegate.DetailHotTalkViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemDetailHotTalkTitle = null;
    target.tvItemDetailHotTalkCount = null;
  }
}
