/*
 * Butter Knife binder for CommSelectTypePopupWindow's row holder. The constructor finds the
 * category text view in the row and stores it in the holder. unbind nulls that field so the holder
 * no longer keeps the view.
 */
package com.sydaria.widget.popwidget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;

public final class CommSelectTypePopupWindow$CategoryQuanViewHolder_ViewBinding implements Unbinder {
  private CommSelectTypePopupWindow.CategoryQuanViewHolder target;

  @UiThread
  public CommSelectTypePopupWindow$CategoryQuanViewHolder_ViewBinding(CommSelectTypePopupWindow.CategoryQuanViewHolder target,
      View source) {
    this.target = target;

    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_item_circle_publish_category, "field 'tvCategory'", TextView.class);
  }

  @Override
  public void unbind() {
    CommSelectTypePopupWindow.CategoryQuanViewHolder target = this.target;
    // Unbinding twice throws here, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCategory = null;
  }
}
