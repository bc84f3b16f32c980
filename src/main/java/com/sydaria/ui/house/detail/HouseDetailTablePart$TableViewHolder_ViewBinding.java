/*
 * Butter Knife binding that fills a table row holder's two text views from its item view and
 * clears them again on unbind.
 */
package com.sydaria.ui.house.detail;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;

/**
 * 表格
 */

public final class HouseDetailTablePart$TableViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind throws.
   */
  private HouseDetailTablePart.TableViewHolder target;

  @UiThread
  public HouseDetailTablePart$TableViewHolder_ViewBinding(HouseDetailTablePart.TableViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or is not a TextView, naming the field in the
    // message.
    target.tvTableTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_house_detail_table_part_title, "field 'tvTableTitle'", TextView.class);
    target.tvTableContent = Utils.findRequiredViewAsType(source, R.id.tv_item_house_detail_table_part_content, "field 'tvTableContent'", TextView.class);
  }

  @Override
  public void unbind() {
    HouseDetailTablePart.TableViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTableTitle = null;
    target.tvTableContent = null;
  }
}
