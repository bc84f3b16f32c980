/*
 * Butter Knife binding for the three TextView fields of RefreshRecordActivity.ClickViewHolder. The
 * constructor looks each one up by id in the item view, and findRequiredViewAsType fails at once
 * if a view is missing or of the wrong type. unbind nulls the fields and drops the holder
 * reference.
 */
package com.sydaria.ui.personal;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;

public final class RefreshRecordActivity$ClickViewHolder_ViewBinding implements Unbinder {
  private RefreshRecordActivity.ClickViewHolder target;

  @UiThread
  public RefreshRecordActivity$ClickViewHolder_ViewBinding(RefreshRecordActivity.ClickViewHolder target, View source) {
    this.target = target;

    target.tv_item_clickrecord_orderid = Utils.findRequiredViewAsType(source, R.id.tv_item_clickrecord_orderid, "field 'tv_item_clickrecord_orderid'", TextView.class);
    target.tv_item_clickrecord_icon = Utils.findRequiredViewAsType(source, R.id.tv_item_clickrecord_icon, "field 'tv_item_clickrecord_icon'", TextView.class);
    target.tv_item_clickrecord_time = Utils.findRequiredViewAsType(source, R.id.tv_item_clickrecord_time, "field 'tv_item_clickrecord_time'", TextView.class);
  }

  @Override
  public void unbind() {
    RefreshRecordActivity.ClickViewHolder target = this.target;
    // Because target is cleared below, a second unbind call lands here and throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_item_clickrecord_orderid = null;
    target.tv_item_clickrecord_icon = null;
    target.tv_item_clickrecord_time = null;
  }
}
