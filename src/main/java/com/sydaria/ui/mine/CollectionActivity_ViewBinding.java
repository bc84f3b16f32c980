/*
 * Connects the collection screen's tab strip to the activity's tabs field. No click listeners are
 * wired, so unbind only clears that field, and it works once.
 */
package com.sydaria.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.widget.PagerSwitchTabStickyStrip;

public class CollectionActivity_ViewBinding implements Unbinder {
  private CollectionActivity target;

  @UiThread
  public CollectionActivity_ViewBinding(CollectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectionActivity_ViewBinding(CollectionActivity target, View source) {
    this.target = target;

    // Throws, quoting the description, if the layout has no tab strip of this class under this id.
    target.tabs = Utils.findRequiredViewAsType(source, R.id.mTabs, "field 'tabs'", PagerSwitchTabStickyStrip.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionActivity target = this.target;
    // The guard makes a second unbind throw; with no listeners, clearing the field is all that
    // remains.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
  }
}
