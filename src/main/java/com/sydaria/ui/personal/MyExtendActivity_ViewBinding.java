/*
 * Finds MyExtendActivity's tab strip and pager by id, stores them into its fields, and clears them
 * again on unbind. The one-argument constructor searches the window's decor view, so the
 * activity's content view must already be set.
 */
package com.sydaria.ui.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.widget.PagerSwitchTabStickyStrip;

public class MyExtendActivity_ViewBinding implements Unbinder {
  private MyExtendActivity target;

  @UiThread
  public MyExtendActivity_ViewBinding(MyExtendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyExtendActivity_ViewBinding(MyExtendActivity target, View source) {
    this.target = target;

    // Both lookups throw if the id is missing or the view found has another type.
    target.tabs = Utils.findRequiredViewAsType(source, R.id.ptss_my_service, "field 'tabs'", PagerSwitchTabStickyStrip.class);
    target.vpMyExpend = Utils.findRequiredViewAsType(source, R.id.vp_my_service, "field 'vpMyExpend'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyExtendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
    target.vpMyExpend = null;
  }
}
