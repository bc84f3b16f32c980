/*
 * Binds the category TextView of a CategoryQuanViewHolder from its row view in the constructor and
 * clears that reference in unbind; unbind may run only once per binding.
 */
package com.sydaria.widget.popwidget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;

public final class SelectPublishQuanPopupWindow$CategoryQuanViewHolder_ViewBinding implements Unbinder {
  private SelectPublishQuanPopupWindow.CategoryQuanViewHolder target;

  @UiThread
  public SelectPublishQuanPopupWindow$CategoryQuanViewHolder_ViewBinding(SelectPublishQuanPopupWindow.CategoryQuanViewHolder target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType fails at bind time if the row layout lacks this id or
    // the view is not a TextView.
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_item_circle_publish_category, "field 'tvCategory'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectPublishQuanPopupWindow.CategoryQuanViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCategory = null;
  }
}
