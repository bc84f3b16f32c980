/*
 * Fills the five shared text views of a home feed row holder from the given root. Each lookup is
 * required, so a row layout lacking any of the ids throws IllegalStateException. The photo holder
 * bindings run this constructor first and call this unbind last.
 */
package com.sydaria.ui.home.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;

/**
 * Binds the shared row views of HomeCategoryBaseViewHolder; the photo holders extend it.
 */
public class HomeCategoryBaseViewHolder_ViewBinding implements Unbinder {
  private HomeCategoryBaseViewHolder target;

  /**
   * Takes an explicit source view only, since a view holder has no window to search.
   */
  @UiThread
  public HomeCategoryBaseViewHolder_ViewBinding(HomeCategoryBaseViewHolder target, View source) {
    this.target = target;

    target.showType = Utils.findRequiredViewAsType(source, R.id.show_type, "field 'showType'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.hits = Utils.findRequiredViewAsType(source, R.id.hits, "field 'hits'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.tvAd = Utils.findRequiredViewAsType(source, R.id.tv_hot_today_ad, "field 'tvAd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeCategoryBaseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showType = null;
    target.content = null;
    target.hits = null;
    target.time = null;
    target.tvAd = null;
  }
}
