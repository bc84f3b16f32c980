/*
 * Assigns the TabLayout with id tabs to FishCiecleFragment.tabs when constructed and clears that
 * field in unbind, which throws on a second call.
 */
package com.sydaria.ui.community.fishcircle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;

/**
 * Connects the tab row of the fish-circle pager.
 */
public class FishCiecleFragment_ViewBinding implements Unbinder {
  private FishCiecleFragment target;

  @UiThread
  public FishCiecleFragment_ViewBinding(FishCiecleFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks a TabLayout with id tabs.
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FishCiecleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the field is cleared, so a repeated unbind is caught by the check
    // above.
    this.target = null;

    target.tabs = null;
  }
}
