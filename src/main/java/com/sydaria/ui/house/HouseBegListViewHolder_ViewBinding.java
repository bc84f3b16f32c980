/*
 * Sets the holder's five text fields to views looked up by id in the row, and sets them back to
 * null on unbind. findRequiredViewAsType throws if a view is missing or has a different type,
 * naming the field in its message.
 */
package com.sydaria.ui.house;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;

public class HouseBegListViewHolder_ViewBinding implements Unbinder {
  private HouseBegListViewHolder target;

  @UiThread
  public HouseBegListViewHolder_ViewBinding(HouseBegListViewHolder target, View source) {
    this.target = target;

    target.tvItemHouseBegListTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_house_beg_list_title, "field 'tvItemHouseBegListTitle'", TextView.class);
    target.tvItemHouseBegListContent = Utils.findRequiredViewAsType(source, R.id.tv_item_house_beg_list_content, "field 'tvItemHouseBegListContent'", TextView.class);
    target.tvItemHouseBegListPriceTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_house_beg_list_price_title, "field 'tvItemHouseBegListPriceTitle'", TextView.class);
    target.tvItemHouseBegListPrice = Utils.findRequiredViewAsType(source, R.id.tv_item_house_beg_list_price, "field 'tvItemHouseBegListPrice'", TextView.class);
    target.tvItemHouseBegListPriceUnit = Utils.findRequiredViewAsType(source, R.id.tv_item_house_beg_list_price_unit, "field 'tvItemHouseBegListPriceUnit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HouseBegListViewHolder target = this.target;
    // A second unbind throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the holder from keeping references to the row's views.
    target.tvItemHouseBegListTitle = null;
    target.tvItemHouseBegListContent = null;
    target.tvItemHouseBegListPriceTitle = null;
    target.tvItemHouseBegListPrice = null;
    target.tvItemHouseBegListPriceUnit = null;
  }
}
