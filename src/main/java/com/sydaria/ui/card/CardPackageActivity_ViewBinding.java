/*
 * Fills CardPackageActivity's tabs field with the required mTabs view, searching the decor view
 * when no source is given. unbind empties the field and forgets the activity, and it throws
 * IllegalStateException if called a second time.
 */
package com.sydaria.ui.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.base.widget.PagerSlidingTabStrip;

public class CardPackageActivity_ViewBinding implements Unbinder {
  private CardPackageActivity target;

  @UiThread
  public CardPackageActivity_ViewBinding(CardPackageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardPackageActivity_ViewBinding(CardPackageActivity target, View source) {
    this.target = target;

    target.tabs = Utils.findRequiredViewAsType(source, R.id.mTabs, "field 'tabs'", PagerSlidingTabStrip.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardPackageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
  }
}
