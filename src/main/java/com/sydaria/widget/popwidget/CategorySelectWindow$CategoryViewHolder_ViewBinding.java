/*
 * Butter Knife binder for CategorySelectWindow's row holder. The constructor finds the category
 * text view in the row and stores it on the holder. unbind clears that field so the holder stops
 * referencing the view.
 */
package com.sydaria.widget.popwidget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;

public final class CategorySelectWindow$CategoryViewHolder_ViewBinding implements Unbinder {
  private CategorySelectWindow.CategoryViewHolder target;

  @UiThread
  public CategorySelectWindow$CategoryViewHolder_ViewBinding(CategorySelectWindow.CategoryViewHolder target,
      View source) {
    this.target = target;

    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_item_circle_header_category, "field 'tvCategory'", TextView.class);
  }

  @Override
  public void unbind() {
    CategorySelectWindow.CategoryViewHolder target = this.target;
    // A second unbind call fails here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCategory = null;
  }
}
