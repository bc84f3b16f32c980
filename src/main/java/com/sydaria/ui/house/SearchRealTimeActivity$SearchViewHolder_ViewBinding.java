/*
 * Binds the two views of SearchRealTimeActivity.SearchViewHolder from an inflated search item. The
 * constructor looks up the title text and the delete button by id and assigns them to the holder;
 * unbind clears both fields and the target.
 */
package com.sydaria.ui.house;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;

// Generated code from Butter Knife. Do not modify!
public final class SearchRealTimeActivity$SearchViewHolder_ViewBinding implements Unbinder {
  private SearchRealTimeActivity.SearchViewHolder target;

  @UiThread
  public SearchRealTimeActivity$SearchViewHolder_ViewBinding(SearchRealTimeActivity.SearchViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the item layout or the view has
    // another type.
    target.tvItemSearchTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_search_title, "field 'tvItemSearchTitle'", TextView.class);
    target.ibtnItemSearchDelete = Utils.findRequiredViewAsType(source, R.id.ibtn_item_search_delete, "field 'ibtnItemSearchDelete'", ImageButton.class);
  }

  @Override
  public void unbind() {
    SearchRealTimeActivity.SearchViewHolder target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemSearchTitle = null;
    target.ibtnItemSearchDelete = null;
  }
}
