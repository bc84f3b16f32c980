/*
 * ButterKnife binding for SecondLevelWindow: the constructor fills rvLeft and rvRight from the
 * given view by id, failing if either is missing or of another type, and unbind clears them.
 */
package com.sydaria.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;

public class SecondLevelWindow_ViewBinding implements Unbinder {
  private SecondLevelWindow target;

  @UiThread
  public SecondLevelWindow_ViewBinding(SecondLevelWindow target, View source) {
    this.target = target;

    target.rvLeft = Utils.findRequiredViewAsType(source, R.id.rv_view_white_bar_category_left, "field 'rvLeft'", RecyclerView.class);
    target.rvRight = Utils.findRequiredViewAsType(source, R.id.rv_view_white_bar_category_right, "field 'rvRight'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecondLevelWindow target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLeft = null;
    target.rvRight = null;
  }
}
