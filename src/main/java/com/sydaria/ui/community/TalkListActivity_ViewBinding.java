/*
 * Binds TalkListActivity's tabs field to the PagerSlidingTabStrip with id mTabs, and clears it
 * again on unbind.
 */
package com.sydaria.ui.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.base.widget.PagerSlidingTabStrip;

public class TalkListActivity_ViewBinding implements Unbinder {
  private TalkListActivity target;

  @UiThread
  public TalkListActivity_ViewBinding(TalkListActivity target) {
    // With no explicit root, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TalkListActivity_ViewBinding(TalkListActivity target, View source) {
    this.target = target;

    target.tabs = Utils.findRequiredViewAsType(source, R.id.mTabs, "field 'tabs'", PagerSlidingTabStrip.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TalkListActivity target = this.target;
    // A second unbind finds target null and throws, because the first call already cleared it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
  }
}
