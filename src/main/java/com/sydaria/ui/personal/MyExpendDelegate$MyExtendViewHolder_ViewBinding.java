/*
 * Looks up each text view of one list row inside the row's root view, stores it into the matching
 * field of MyExpendDelegate.MyExtendViewHolder, and clears those fields again later. The
 * constructor does every lookup at once, so the holder's fields are filled before MyExpendDelegate
 * writes text into them. unbind drops the holder reference and nulls each field, and it may run
 * only once.
 */
package com.sydaria.ui.personal;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;

public final class MyExpendDelegate$MyExtendViewHolder_ViewBinding implements Unbinder {
  private MyExpendDelegate.MyExtendViewHolder target;

  @UiThread
  public MyExpendDelegate$MyExtendViewHolder_ViewBinding(MyExpendDelegate.MyExtendViewHolder target,
      View source) {
    this.target = target;

    // Each lookup uses the required variant, so a layout that lacks one of these ids, or holds a
    // view of another type under it, makes the constructor throw rather than leave a null field.
    // The quoted field name appears in that error.
    target.item_myextend_toptitle = Utils.findRequiredViewAsType(source, R.id.item_myextend_toptitle, "field 'item_myextend_toptitle'", TextView.class);
    target.item_myextend_toptype = Utils.findRequiredViewAsType(source, R.id.item_myextend_toptype, "field 'item_myextend_toptype'", TextView.class);
    target.tv_item_myextend_fuwutitle = Utils.findRequiredViewAsType(source, R.id.tv_item_myextend_fuwutitle, "field 'tv_item_myextend_fuwutitle'", TextView.class);
    target.tv_item_myextend_fuwuvalue = Utils.findRequiredViewAsType(source, R.id.tv_item_myextend_fuwuvalue, "field 'tv_item_myextend_fuwuvalue'", TextView.class);
    target.tv_item_myextend_order = Utils.findRequiredViewAsType(source, R.id.tv_item_myextend_order, "field 'tv_item_myextend_order'", TextView.class);
    target.tv_item_myextend_orderid = Utils.findRequiredViewAsType(source, R.id.tv_item_myextend_orderid, "field 'tv_item_myextend_orderid'", TextView.class);
    target.tv_item_myextend_coin = Utils.findRequiredViewAsType(source, R.id.tv_item_myextend_coin, "field 'tv_item_myextend_coin'", TextView.class);
    target.tv_item_myextend_coincount = Utils.findRequiredViewAsType(source, R.id.tv_item_myextend_coincount, "field 'tv_item_myextend_coincount'", TextView.class);
    target.tv_item_myextend_priceonce = Utils.findRequiredViewAsType(source, R.id.tv_item_myextend_priceonce, "field 'tv_item_myextend_priceonce'", TextView.class);
    target.tv_item_myextend_pricevalue = Utils.findRequiredViewAsType(source, R.id.tv_item_myextend_pricevalue, "field 'tv_item_myextend_pricevalue'", TextView.class);
  }

  @Override
  public void unbind() {
    MyExpendDelegate.MyExtendViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a second unbind call hits the exception above
    // instead of nulling the fields again.
    this.target = null;

    target.item_myextend_toptitle = null;
    target.item_myextend_toptype = null;
    target.tv_item_myextend_fuwutitle = null;
    target.tv_item_myextend_fuwuvalue = null;
    target.tv_item_myextend_order = null;
    target.tv_item_myextend_orderid = null;
    target.tv_item_myextend_coin = null;
    target.tv_item_myextend_coincount = null;
    target.tv_item_myextend_priceonce = null;
    target.tv_item_myextend_pricevalue = null;
  }
}
