/*
 * Binds the hometag_save text view of a HomeSelectTagActivity by id and clears it again on unbind.
 * The one-argument constructor uses the activity's window decor view as the lookup root.
 */
package com.sydaria.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;

public class HomeSelectTagActivity_ViewBinding implements Unbinder {
  private HomeSelectTagActivity target;

  @UiThread
  public HomeSelectTagActivity_ViewBinding(HomeSelectTagActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeSelectTagActivity_ViewBinding(HomeSelectTagActivity target, View source) {
    this.target = target;

    target.hometag_save = Utils.findRequiredViewAsType(source, R.id.hometag_save, "field 'hometag_save'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeSelectTagActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding is cleared once only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hometag_save = null;
  }
}
