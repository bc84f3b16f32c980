/*
 * Binds a OneLevelShowAsMenuViewHolder to the views of one list row and later detaches them. The
 * constructor looks up four views under source by id and writes them straight into the holder's
 * package-private fields. unbind clears the same four fields and drops the holder, so each binding
 * can be undone once.
 */
package com.sydaria.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;

public final class OneLevelWindow$OneLevelShowAsMenuViewHolder_ViewBinding implements Unbinder {
  private OneLevelWindow.OneLevelShowAsMenuViewHolder target;

  /**
   * With Butterknife's required lookups, a missing id, or a view of the wrong class for the typed
   * lookups, stops binding with an error that quotes the field description.
   */
  @UiThread
  public OneLevelWindow$OneLevelShowAsMenuViewHolder_ViewBinding(
      OneLevelWindow.OneLevelShowAsMenuViewHolder target, View source) {
    this.target = target;

    target.tvItemOneLevelWindowTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_one_level_window_title, "field 'tvItemOneLevelWindowTitle'", TextView.class);
    target.tvItemOneLevelWindowContent = Utils.findRequiredViewAsType(source, R.id.tv_item_one_level_window_content, "field 'tvItemOneLevelWindowContent'", TextView.class);
    target.ivItemOneLevelWindowChoiceFlag = Utils.findRequiredViewAsType(source, R.id.iv_item_one_level_window_choice_flag, "field 'ivItemOneLevelWindowChoiceFlag'", ImageView.class);
    target.splitItemOneLevelWindow = Utils.findRequiredView(source, R.id.split_item_one_level_window, "field 'splitItemOneLevelWindow'");
  }

  @Override
  public void unbind() {
    OneLevelWindow.OneLevelShowAsMenuViewHolder target = this.target;
    // target is nulled by the first unbind, so a second call fails here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemOneLevelWindowTitle = null;
    target.tvItemOneLevelWindowContent = null;
    target.ivItemOneLevelWindowChoiceFlag = null;
    target.splitItemOneLevelWindow = null;
  }
}
